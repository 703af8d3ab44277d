/*
 * Gives the banner one holder per page. Each holder first creates a full-size ImageView, then sets
 * its picture from the page's Integer, a drawable resource id.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 首次启动引导页：每页一张图（load_page_*）
 */
public class LauncherHolderCreator implements CBViewHolderCreator<Integer> {

    @Override
    public Holder<Integer> createHolder() {
        return new LauncherHolder();
    }

    static class LauncherHolder implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // createView has to run before UpdateUI, which reads this field.
            imageView = new ImageView(context);
            // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
