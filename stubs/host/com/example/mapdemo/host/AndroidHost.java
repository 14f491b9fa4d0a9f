/*
 * The device's part that Robolectric leaves out, for the start and the tests: Android creates the
 * content providers of the manifest when the process starts (TedPermission's and the process
 * lifecycle's), Robolectric does not. This creates them and then opens the launcher screen.
 */
package com.example.mapdemo.host;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.example.mapdemo.WeatherRadarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class AndroidHost {
    private static Context providersStartedFor;

    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (providersStartedFor == app) return;
        providersStartedFor = app;
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
    }

    /** Opens the launcher screen as a user would and lets the work that it starts finish. */
    public static ActivityController<WeatherRadarActivity> launch() throws Exception {
        startProviders();
        ActivityController<WeatherRadarActivity> controller = Robolectric.buildActivity(WeatherRadarActivity.class).setup();
        settle(() -> false, 1500);
        return controller;
    }

    /** Runs the main looper, where background work posts its results, until done or the time is up. */
    public static boolean settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
