/*
 * Base for screens that host a single fragment, built by the subclass's createFragment, in the
 * fragment_containers view of fm_activity.
 */
package com.elvitro.dztqyb.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.base.BaseActivity;

public abstract class SingleFragmentActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_containers);
        // After recreation the FragmentManager has already restored the earlier fragment, so
        // createFragment runs only when the container is empty, which avoids a duplicate.
        if (fragment == null) {
          fragment = createFragment();
          fragmentManager.beginTransaction()
                .add(R.id.fragment_containers, fragment)
                .commit();
        }
    }
}
