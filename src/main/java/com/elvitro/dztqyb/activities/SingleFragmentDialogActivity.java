/*
 * Same single-fragment hosting as SingleFragmentActivity, but built on BaseActivitySimple, the
 * base the dialog-style activities here also use.
 */
package com.elvitro.dztqyb.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvitro.dztqyb.R;

public abstract class SingleFragmentDialogActivity extends BaseActivitySimple {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_containers);
        // Create and add a fragment only when none was restored into the container, so recreation
        // does not stack a second copy.
        if (fragment == null) {

            fragment = createFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_containers, fragment)
                    .commit();
        }
    }
}
