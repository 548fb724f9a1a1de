/*
 * Inflates getLayoutId() and splits setup into hooks that subclasses override. The view hooks run
 * each time a view is created, which can happen again after the view is destroyed. onFragmentFirst
 * runs once per fragment instance, so work meant to happen only once belongs there.
 */
package com.lorsara.kefu.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose view hooks run in onViewCreated (initView, then initViews, then initData), and
 * whose onFragmentFirst runs the first time it is resumed. BasePagerAdapter resumes only the page
 * shown, so that is the first time the page is shown.
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    /**
     * A recreated view does not reset this flag. Only a new fragment instance starts at true
     * again.
     */
    private boolean first = true;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (first) {
            first = false;
            onFragmentFirst();
        }
    }

    public void initView(View view) {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void onFragmentFirst() {
    }
}
