package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the account screens' tests share: a driver signed in as LoginPresenter stores one (the
 * profile, the driverID preference and the settings), a tap, a scroll to a list's end.
 */
class Screens {

    /** A new driver on the stand-in server, with the given settings (and job types), stored as after login;
     * each in a company of its own. */
    static JsonObject login(String account, JsonObject settings) {
        // 9000 plus the driver's id gives each driver a company of its own, so one test's orders
        // never show for another; id 5 gives company 9005.
        JsonObject d = TestServer.get().addDriver(account, "123456");
        d.addProperty("employToken", "token-" + account);
        d.addProperty("companyId", 9000 + d.get("id").getAsLong());
        if (settings != null) {
            d.add("settings", settings);
            if (settings.has("driverJobType")) {
                d.add("driverJobType", settings.get("driverJobType"));
            }
        }
        DriverInfo info = new Gson().fromJson(d, DriverInfo.class);
        info.employToken = "token-" + account;
        info.saveOrUpdate();
        // commit() writes at once, so a screen built right after reads this driver's id.
        App.me().getSharedPreferences().edit().putLong("driverID", info.id).commit();
        SettingInfo set = new Gson().fromJson(d.getAsJsonObject("settings"), SettingInfo.class);
        set.save();
        // The job type is put on info before updateWorkTypeWorkCar runs.
        info.driverJobType = d.get("driverJobType").getAsString();
        info.updateWorkTypeWorkCar();
        return d;
    }

    /** Scrolls a list to its end as a finger would, so its scroll listener sees it come to rest there. */
    static void scrollToEnd(RecyclerView list) {
        // The last position is the item count less one; an empty adapter gives -1.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of looper time let the smooth scroll finish and settle at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A tap; the looper then runs, as ButterKnife's click listeners take one tap per frame. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest toast shown so far, not necessarily one raised by the last action.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
