// Stand-in for Getui's client (com.igexin.sdk.PushManager): there is no push server here.
// initialize starts the app's push service and gives the device a client id of its own making;
// a test or run hands over a message with deliver(Context, String), which starts the registered
// intent service with the payload (see GTIntentService), as the real SDK does when a message comes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    /** The Intent extra that carries a delivered message's payload (a String). */
    public static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";

    private static PushManager instance;

    private String clientId;
    private boolean turnedOn;
    private Class<?> intentService;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
        if (clientId == null) {
            // Getui's server assigns the client id after registration; here it is made at once as
            // 32 hex digits and kept for later calls.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        turnedOn = true;
    }

    public synchronized void registerPushIntentService(Context context, Class<?> intentService) {
        this.intentService = intentService;
    }

    /** The device's client id, or null before initialize. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public synchronized void turnOnPush(Context context) {
        turnedOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        turnedOn = false;
    }

    /**
     * Hands a pushed message to the registered intent service. Returns false, delivering nothing,
     * while push is off or no intent service is registered.
     */
    public static boolean deliver(Context context, String payload) {
        Class<?> target;
        PushManager manager = getInstance();
        synchronized (manager) {
            if (!manager.turnedOn || manager.intentService == null) {
                return false;
            }
            target = manager.intentService;
        }
        context.startService(new Intent(context, target).putExtra(EXTRA_PAYLOAD, payload));
        return true;
    }
}
