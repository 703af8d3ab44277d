/*
 * Subclasses supply only the layout and a setup step. The base ties the binding's lifetime to the
 * fragment's view and releases it in onDestroyView.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 加班车页面的基类：填充 setLayout() 给出的布局（布局id或View），把ButterKnife绑到该页面的View上，再交给 onBindView
 */
public abstract class CarDelegate extends Fragment {

    /**
     * Holds the binding for the current view; it stays null until onCreateView first gets past
     * binding, which is why onDestroyView checks it.
     */
    private Unbinder mUnbinder;

    public abstract Object setLayout();

    public abstract void onBindView(@Nullable Bundle savedInstanceState, View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        View rootView;
        if (layout instanceof Integer) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate((Integer) layout, container, false);
        } else if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            // Any other return type makes view creation fail at once.
            throw new ClassCastException("setLayout() must return a layout id or a View");
        }
        // Binding happens before onBindView, so annotated fields are already set when the subclass
        // setup runs.
        mUnbinder = ButterKnife.bind(this, rootView);
        onBindView(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
