/*
 * ListFragment base whose onDestroy only calls the superclass.
 */
package com.elvitro.dztqyb.fragment;

import androidx.fragment.app.ListFragment;

public class BaseListFragment extends ListFragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
