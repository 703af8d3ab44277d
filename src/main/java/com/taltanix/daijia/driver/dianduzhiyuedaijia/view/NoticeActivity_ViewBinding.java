/*
 * ButterKnife binder for NoticeActivity: the constructor finds the recycler view, the refresh
 * layout and the empty placeholder under the given root and assigns them to the activity's fields,
 * throwing if an id is missing or of the wrong type. unbind nulls those fields and may run only
 * once; a second call throws IllegalStateException.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class NoticeActivity_ViewBinding implements Unbinder {
    private NoticeActivity target;

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
        this.target = target;

        target.notice_recyclerView = Utils.findRequiredViewAsType(source, R.id.notice_recyclerView, "field 'notice_recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notice_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.notice_recyclerView = null;
        target.swipeRefreshLayout = null;
        target.empty_con = null;
    }
}
