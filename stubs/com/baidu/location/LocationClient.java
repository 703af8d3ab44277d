// Stand-in for Baidu's location SDK (a device): reports the platform's last known location
// (LocationManager, GPS provider first, then network; a Robolectric run sets it through
// ShadowLocationManager) as a BDLocation to its listeners, on the main looper. While started it
// repeats every scan span ms; a scan span below 1000 gives one fix per start() or
// requestLocation(). With no platform location the fix has type TypeCriteriaException and no
// coordinates. The platform's coordinates and speed are passed on as they are.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            report();
            if (option.getScanSpan() >= 1000) handler.postDelayed(this, option.getScanSpan());
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) return 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) report();
            }
        });
        return 0;
    }

    private void report() {
        BDLocation fix = locate();
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(fix);
        }
    }

    private BDLocation locate() {
        Location last = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (lm != null && option.isOpenGps()) last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lm != null && last == null) last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            last = null;
        }
        BDLocation fix = new BDLocation();
        if (last == null) {
            fix.setLocType(BDLocation.TypeCriteriaException);
            fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            return fix;
        }
        fix.setLocType(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        fix.setLatitude(last.getLatitude());
        fix.setLongitude(last.getLongitude());
        if (last.hasAltitude()) fix.setAltitude(last.getAltitude());
        fix.setRadius(last.getAccuracy());
        if (last.hasBearing()) fix.setDirection(last.getBearing());
        if (last.hasSpeed()) fix.setSpeed(last.getSpeed());
        long time = last.getTime() > 0 ? last.getTime() : System.currentTimeMillis();
        fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time)));
        return fix;
    }
}
