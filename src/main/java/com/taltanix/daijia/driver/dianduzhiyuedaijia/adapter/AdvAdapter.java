/*
 * Supplies a ViewPager with one full-size ImageView page per ad image URL, fetching each image
 * through Volley's ImageLoader backed by the app's shared request queue and a BitmapCache. Each
 * page view is also the object the pager keys it by, so isViewFromObject compares identity and
 * destroyItem simply removes that view. Pages are tagged with their URL so the load callback can
 * find the matching view inside the pager.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.cache.BitmapCache;

import java.util.List;

public class AdvAdapter extends PagerAdapter {

    private Context context;

    //广告图片资源
    private List<String> ads;

    private ImageView adsImg;


    private ImageLoader imageLoader;//Volley的ImageLoader图片加载工具

    public AdvAdapter(Context context, List<String> data) {
        this.context = context;
        imageLoader = new ImageLoader(DriverApp.getInstance().getRequestQueue(), new BitmapCache());
        ads = data;
        // An empty list gets one blank entry appended, so getCount returns at least 1; ads is the
        // caller's list itself, so the append changes that list.
        if (ads.size() == 0) {
            ads.add("");
        }
    }


    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return ads.indexOf(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup view, int position) {
        adsImg = new ImageView(context);
        // Final local copy for the error callback, since the adsImg field is reassigned by later
        // instantiateItem calls and by onResponse.
        final ImageView pageImg = adsImg;
        if (ads.size() != 0) {
            adsImg.setTag(ads.get(position));
            imageLoader.get(ads.get(position), new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    pageImg.setBackgroundResource(R.mipmap.no_img);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imgContainer, boolean arg1) {
                    Bitmap bitmap = imgContainer.getBitmap();
                    // Volley can call onResponse right away with a null bitmap when the image
                    // isn't cached yet, then again once it loads; only a real bitmap is applied.
                    if (bitmap != null) {
                        adsImg = (ImageView) view.findViewWithTag(imgContainer.getRequestUrl());
                        if (adsImg == null) {
                            adsImg = new ImageView(context);
                            adsImg.setImageBitmap(bitmap);
                        }
                        if (adsImg != null) {
                            adsImg.setImageBitmap(bitmap);
                        }
                    }

                }
            });
            adsImg.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewPager) view).addView(adsImg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return adsImg;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
