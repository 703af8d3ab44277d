package com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.DriverWaitingAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface.IWaitingDriverView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work-car pickup (上班车接司机): the work car's driver goes to fetch a waiting driver, has them on
 * board and finishes, each step through the row's state button, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCarPickupTest {

    private DriverServer server;
    private Context context;

    /**
     * The screen's part: the lists the presenter shows.
     */
    static class ListView implements IWaitingDriverView {
        final BlockingQueue<List<WorkcarItemInfo>> lists = new LinkedBlockingQueue<>();

        public void initView() {
        }

        public void showLoading(String msg) {
        }

        public void hideLoading() {
        }

        public void showRefreshing() {
        }

        public void showList(List<WorkcarItemInfo> list) {
            lists.add(list);
        }

        public void startNav(double lat, double lng) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new DriverServer();
        server.start();
        JsonObject driver = server.addDriver("driver1", "123456");
        driver.addProperty("employToken", "token1");
        driver.addProperty("realName", "张三");
        context = RuntimeEnvironment.getApplication();
        long id = driver.get("id").getAsLong();
        App.me().getSharedPreferences().edit().putLong("driverID", id).commit();
        DriverInfo info = new DriverInfo();
        info.id = id;
        info.employToken = "token1";
        info.saveOrUpdate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The next list shown, once the answer has come back to the main thread.
     */
    private List<WorkcarItemInfo> next(ListView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.lists.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.lists.poll();
    }

    private Button stateButton(DriverWaitingAdapter adapter, List<WorkcarItemInfo> list) {
        adapter.setDriverLst(list);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return (Button) holder.itemView.findViewById(R.id.waiting_driver_state_btn);
    }

    @Test
    public void aPickupGoesFromFetchingToOnBoardToDone() throws Exception {
        JsonObject car = new JsonObject();
        car.addProperty("status", 0);
        car.addProperty("place", "火车北站");
        car.addProperty("latitude", 30.696);
        car.addProperty("longitude", 104.073);
        long carId = server.add("workCars", car).get("id").getAsLong();

        ListView view = new ListView();
        WaitingDriverPresenter presenter = new WaitingDriverPresenter(view, context);
        DriverWaitingAdapter adapter = new DriverWaitingAdapter(context, presenter);
        presenter.onRefresh();

        String[] labels = {context.getString(R.string.wo_qu_jie), context.getString(R.string.yi_jie_dao),
                context.getString(R.string.finish)};
        List<WorkcarItemInfo> list = next(view);
        for (int step = 0; step < 3; step++) {
            assertEquals(1, list.size());
            assertEquals(step, list.get(0).status);
            Button state = stateButton(adapter, list);
            assertEquals(labels[step], state.getText().toString());
            state.performClick();
            // the list is loaded again once the server has taken the step
            list = next(view);
            assertEquals(step + 1, server.find("workCars", "id", carId).get("status").getAsInt());
        }
        // a finished pickup leaves the list
        assertTrue(list.isEmpty());
    }
}
