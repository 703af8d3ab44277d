/*
 * ButterKnife binder for NearDriverActivity: its constructor finds the map view and the
 * work_position view, stores the map in the activity's workMap field and attaches a debounced
 * click listener that calls refresh. unbind undoes this and may run only once; a second call
 * throws IllegalStateException.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class NearDriverActivity_ViewBinding implements Unbinder {
    private NearDriverActivity target;

    private View workPositionView;

    @UiThread
    public NearDriverActivity_ViewBinding(NearDriverActivity target) {
        // Searches from the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NearDriverActivity_ViewBinding(final NearDriverActivity target, View source) {
        this.target = target;

        View view;
        target.workMap = Utils.findRequiredViewAsType(source, R.id.work_map, "field 'workMap'", MapView.class);
        // findRequiredView throws if the id is absent; the view is kept so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.work_position, "method 'refresh'");
        workPositionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NearDriverActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.workMap = null;

        workPositionView.setOnClickListener(null);
        workPositionView = null;
    }
}
