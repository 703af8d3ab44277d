package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The make-up tabs are added, hidden and shown by MakeUpActivity: a page builds its form once,
 * when it is first shown, and hears when it leaves the screen (the zhuanche page stops its voice
 * playback then).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RxLazyFragmentTest {

    public static class Page extends RxLazyFragment {
        int created;
        int invisible;

        @Override
        public int getLayoutResId() {
            return R.layout.activity_city;
        }

        @Override
        public void finishCreateView(Bundle state) {
            assertNotNull(getView().findViewById(R.id.city_list));
            created++;
        }

        @Override
        protected void onInvisible() {
            invisible++;
        }
    }

    @Test
    public void pageBuildsWhenFirstShownAndHearsWhenItLeaves() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Page shown = new Page();
        Page hidden = new Page();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, shown)
                .add(android.R.id.content, hidden).hide(hidden)
                .commitNow();
        assertEquals(1, shown.created);
        assertEquals(0, hidden.created);

        activity.getSupportFragmentManager().beginTransaction().hide(shown).show(hidden).commitNow();
        assertEquals(1, hidden.created);
        assertEquals(1, shown.invisible);
        activity.getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commitNow();
        assertEquals(1, shown.created);
        assertEquals(1, hidden.invisible);

        controller.pause();
        assertEquals(2, shown.invisible);
        assertEquals(1, hidden.invisible);
    }
}
