package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

/**
 * Base of the make-up order pages: inflates getLayoutResId(), binds the page's views and calls
 * finishCreateView once, when the page is first visible (a page added hidden, or off screen in a
 * pager, waits until it is shown). onInvisible runs whenever a shown page is hidden or paused.
 * The page's requests go into mRxManager and are cleared with the page.
 */
public abstract class RxLazyFragment extends Fragment {

    protected RxManager mRxManager;
    private Unbinder unbinder;
    private Bundle state;
    private boolean created;

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void finishCreateView(Bundle state);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxManager = new RxManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        state = savedInstanceState;
        lazyLoad();
    }

    private boolean isShown() {
        return getUserVisibleHint() && !isHidden();
    }

    private void lazyLoad() {
        if (!created && unbinder != null && isShown()) {
            created = true;
            finishCreateView(state);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        } else if (created) {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        } else if (created) {
            onInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created && isShown()) {
            onInvisible();
        }
    }

    /**
     * The page left the screen.
     */
    protected void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        created = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRxManager.clear();
    }
}
