/*
 * Exercises MoreActivity against TestServer. Each test logs in a driver, builds the activity,
 * clicks a row and inspects the Intent it starts. For web rows, it builds the target screen from
 * that Intent to read the title and the URL handed to its WebView. webTitle leaves that URL in the
 * static field loaded, so each assertion on loaded must come after the webTitle call it refers to.
 * The second test fetches pages over HTTP to check their content after a second driver logs in
 * through LoginActivity. The third shows two settings flags adding grid labels.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.CarInfoActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.ExtraBusOrderListActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.MyClassesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MoreActivity (the drawer's 更多): its label grid follows the settings, each row opens its
 * screen, the web rows open their page under their title (收费标准 that of the driver logged in
 * now), and 联系客服 dials the service number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MoreActivityTest {

    /**
     * Each cell is built through the adapter with no view to recycle, so every label is read in
     * adapter order, including cells not on screen.
     */
    private static List<String> labels(Activity more) {
        GridView grid = (GridView) more.findViewById(R.id.grid_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text);
            out.add(cell.getText().toString());
        }
        return out;
    }

    /**
     * Returns the next Intent the activity started and removes it from the shadow's queue, so one
     * row's Intent never shows up for the next click; it is null if the click started nothing.
     */
    private static Intent open(Activity more, int row) {
        more.findViewById(row).performClick();
        return shadowOf(more).getNextStartedActivity();
    }

    /**
     * Overwritten by each webTitle call; it holds only the last loaded URL.
     */
    private static String loaded;

    /** The screen a row opens, started with the row's Intent; the title its web page shows. */
    private static String webTitle(Class<? extends Activity> screen, Intent intent) {
        Activity web = Robolectric.buildActivity(screen, intent).setup().get();
        // This is the URL the screen asked its WebView to load, not a page actually fetched;
        // page() fetches it when content matters.
        loaded = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        return ((TextView) web.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void rowsOpenTheirScreens() {
        Screens.login("more1", null);
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        List<String> grid = labels(more);
        // Without insurancesShow and allowPayRule the grid has 12 labels and lacks both optional
        // ones.
        assertEquals(12, grid.size());
        assertTrue(!grid.contains("代驾险") && !grid.contains("自定义计价"));

        Intent liuShui = open(more, R.id.llyout_more_yewuliushui);
        assertEquals(LiuShuiActivity.class.getName(), liuShui.getComponent().getClassName());
        // The business-records row passes its period as the type extra.
        assertEquals("today", liuShui.getStringExtra("type"));
        // These rows are checked only for the activity class they start; each entry pairs a row id
        // with that class.
        Object[][] rows = {
                {R.id.llyout_more_cheliangxinxi, CarInfoActivity.class},
                {R.id.llyout_more_wodebanci, MyClassesActivity.class},
                {R.id.llyout_more_jiabanche, ExtraBusOrderListActivity.class},
                {R.id.llyout_more_gonggongcesuo, WCActivity.class},
                {R.id.llyout_more_fujinsiji, NearDriverActivity.class},
                {R.id.llyout_more_tongzhi, MessageActivity.class},
                {R.id.llyout_more_gonggao, NoticeActivity.class},
        };
        for (Object[] row : rows) {
            // The Object[] entries are cast back: the id is unboxed from Integer and the class is
            // read by name.
            assertEquals(((Class<?>) row[1]).getName(), open(more, (Integer) row[0]).getComponent().getClassName());
        }

        Intent fee = open(more, R.id.llyout_more_shoufeibiaozhun);
        // The fee page is the server's areaDetail endpoint; the second test checks that its last
        // segment is the current driver's id.
        assertTrue(fee.getStringExtra("url").contains("/driver/api/rest/v4/areaDetail/"));
        assertEquals("收费标准", webTitle(WebBrowserActivity.class, fee));
        assertTrue(loaded.startsWith(TestServer.get().url()));   // the fee page comes from the app's server
        assertEquals("代驾险", webTitle(WebBrowserActivity.class, open(more, R.id.llyout_more_daijiaxian)));
        assertEquals("使用帮助", webTitle(WebBrowserActivity.class, open(more, R.id.llyout_more_shiyongbangzhu)));
        Intent yuyue = open(more, R.id.llyout_more_yuyuedingdan);
        assertEquals(YuyueOrderActivity.class.getName(), yuyue.getComponent().getClassName());
        Intent weather = open(more, R.id.llyout_more_tianqiyubao);
        assertEquals("天气预报", webTitle(WeatherActivity.class, weather));
        // The city is appended through Uri.encode, so the expected suffix is encoded the same way.
        assertTrue(loaded.endsWith("weather.html?city=" + Uri.encode("成都市")));

        Intent dial = open(more, R.id.llyout_more_lianxikefu);
        // ACTION_DIAL only fills in the dialer without placing the call, so the number is checked
        // as the Intent's tel: data.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    /** The page at a URL, as the web view would get it. */
    private static String page(String url) throws IOException {
        // A blocking fetch on the test thread; string() reads the whole body and closes it, and
        // any IO failure fails the test.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void theFeePageIsTheDriverLoggedInNowAndTheHelpPageShowsItsText() throws Exception {
        long first = Screens.login("more3", null).get("id").getAsLong();
        Intent firstFee = open(Robolectric.buildActivity(MoreActivity.class).setup().get(), R.id.llyout_more_shoufeibiaozhun);
        // The fee URL ends with the id of the driver logged in when this MoreActivity was built.
        assertTrue(firstFee.getStringExtra("url").endsWith("/areaDetail/" + first));

        // a second driver logs in on the login screen
        DriverServer server = TestServer.get();
        // The second driver gets an area record with a distinctive name, so its fee page can be
        // recognised by content.
        JsonObject second = server.addDriver("more4", "123456");
        JsonObject area = new JsonObject();
        area.addProperty("driverId", second.get("id").getAsLong());
        area.addProperty("name", "四号司机的计价");
        server.add("areas", area);
        // The real login screen is used, with the agreement box ticked before the click. The test
        // waits until it finishes.
        LoginActivity login = LoginTest.open();
        LoginTest.type(login, "more4", "123456");
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        Wait.until(login::isFinishing);

        // A new MoreActivity is built after the second login, so its fee URL must now lead to the
        // second driver's area.
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("收费标准", webTitle(WebBrowserActivity.class, open(more, R.id.llyout_more_shoufeibiaozhun)));
        assertTrue(page(loaded).contains("四号司机的计价"));

        // Uses the first settings record, adding an empty one if there is none. The help text is
        // set after the record is stored, and the page fetched next must already show it.
        JsonObject company = server.all("settings").isEmpty() ? server.add("settings", new JsonObject()) : server.all("settings").get(0);
        company.addProperty("help", "出车后才能接单");
        assertEquals("使用帮助", webTitle(WebBrowserActivity.class, open(more, R.id.llyout_more_shiyongbangzhu)));
        assertTrue(page(loaded).contains("出车后才能接单"));
    }

    @Test
    public void optionalLabelsFollowTheSettings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("insurancesShow", true);
        settings.addProperty("allowPayRule", true);
        Screens.login("more2", settings);
        List<String> grid = labels(Robolectric.buildActivity(MoreActivity.class).setup().get());
        // With both flags on there are 14 labels: 代驾险 at index 5 and 自定义计价 last, at index 13.
        assertEquals(14, grid.size());
        assertEquals("代驾险", grid.get(5));
        assertEquals("自定义计价", grid.get(13));
    }
}
