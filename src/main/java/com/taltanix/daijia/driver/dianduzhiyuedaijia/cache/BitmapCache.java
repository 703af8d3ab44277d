/*
 * Memory cache that Volley's ImageLoader reads by URL before a request and fills with the decoded
 * bitmap afterwards.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片内存缓存: at most 10 MB of bitmaps, least recently used dropped first.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Measures entries in bytes so the limit of 10 * 1024 * 1024 = 10485760 counts pixel
            // memory; e.g. a 1000x1000 ARGB_8888 bitmap takes 4000000 bytes, so two such bitmaps
            // fit and a third evicts the oldest.
            return value.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
