/*
 * The device's part that Robolectric leaves out, for the start and the tests: Android creates the
 * content providers of the manifest when the process starts (TedPermission's and the process
 * lifecycle's), and starts the activities that the app asks for; Robolectric does neither. This
 * does both and opens the launcher screen.
 */
package com.example.mapdemo.host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.mapdemo.WeatherRadarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class AndroidHost {
    private static Context providersStartedFor;
    private static final Set<ActivityController<?>> opened = new LinkedHashSet<>();

    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (providersStartedFor == app) return;
        providersStartedFor = app;
        // each test is a new process on a device, but the lifecycle library keeps "done" in a static
        Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
    }

    /** Opens the launcher screen as a user would and lets the work that it starts finish. */
    public static ActivityController<WeatherRadarActivity> launch() throws Exception {
        startProviders();
        ActivityController<WeatherRadarActivity> controller = Robolectric.buildActivity(WeatherRadarActivity.class).setup();
        settle(() -> false, 500);
        startNextActivity();
        settle(() -> false, 1000);
        // a screen that finished itself (the permission screen, once answered) goes away, as on a device
        for (ActivityController<?> screen : new ArrayList<>(opened)) {
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                opened.remove(screen);
            }
        }
        return controller;
    }

    /** Leaves the screens as a user would, and lets the process lifecycle see the app go to the background. */
    public static void close(ActivityController<?> controller) {
        if (controller != null) opened.add(controller);
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the process ends: the next test's application gets a new process lifecycle, not this one's observers
        try {
            LifecycleOwner process = ProcessLifecycleOwner.get();
            Object[][] fresh = {{"mRegistry", new LifecycleRegistry(process)}, {"mStartedCounter", 0}, {"mResumedCounter", 0},
                    {"mPauseSent", true}, {"mStopSent", true}};
            for (Object[] field : fresh) {
                Field f = ProcessLifecycleOwner.class.getDeclaredField((String) field[0]);
                f.setAccessible(true);
                f.set(process, field[1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the app asked for last (the permission screen, at the start), as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity startNextActivity() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Runs the main looper, where background work posts its results, until done or the time is up. */
    public static boolean settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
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
