package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.OrderListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A shift row of 我的班次 / 加班车订单: the date is cut to the day and followed by the shift's
 * time, type 1 is an extra bus, and the ride status has its label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverHomeAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private OrderListBean.DataBean.ListBean shift(String classTime, int type, int rideStatus) {
        OrderListBean.DataBean.ListBean s = new OrderListBean.DataBean.ListBean();
        s.startName = "成都";
        s.endName = "重庆";
        s.classTime = classTime;
        s.classesTimer = "08:30";
        s.type = type;
        s.rideStatus = rideStatus;
        s.buyNum = 3;
        return s;
    }

    private String text(ViewHolder holder, int id) {
        return ((TextView) holder.getView(id)).getText().toString();
    }

    @Test
    public void rowsShowTheShift() {
        List<OrderListBean.DataBean.ListBean> shifts = new ArrayList<>();
        shifts.add(shift("2026-12-14 08:30:00", 1, 1));
        shifts.add(shift("12-14", 0, 2));
        DriverHomeAdapter adapter = new DriverHomeAdapter(app, R.layout.item_order_list, shifts);
        FrameLayout parent = new FrameLayout(app);

        ViewHolder extra = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(extra, 0);
        assertEquals("成都", text(extra, R.id.order_departure));
        assertEquals("重庆", text(extra, R.id.order_destination));
        assertEquals("2026-12-14 08:30", text(extra, R.id.order_departure_date));
        assertEquals("加班车", text(extra, R.id.order_shift_date));
        assertEquals("出行中", text(extra, R.id.order_type));
        assertEquals("3人", text(extra, R.id.order_models));

        ViewHolder regular = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(regular, 1);
        assertEquals("12-14 08:30", text(regular, R.id.order_departure_date));
        assertEquals("普通班次", text(regular, R.id.order_shift_date));
        assertEquals("已完成", text(regular, R.id.order_type));
    }
}
