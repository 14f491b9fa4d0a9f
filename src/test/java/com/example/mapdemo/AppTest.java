/*
 * Subclasses receive a screen already past its first frame load and act on it through these
 * helpers. They then wait with await on conditions that usually end in loaded(), because the
 * activity's reloads finish later on the main looper. The map's overlays list, read by the last
 * two helpers, holds the overlays the activity has added.
 */
package com.example.mapdemo;

import android.Manifest;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.example.mapdemo.host.AndroidHost;
import com.example.mapdemo.host.WebReplacement;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.TileOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the screen from the start, against the web replacement, with its first frames loaded. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<WeatherRadarActivity> controller;
    WeatherRadarActivity activity;

    @Before
    public void open() throws Exception {
        WebReplacement.start();
        // as a user who allowed the location permission when the app asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = AndroidHost.launch();
        activity = controller.get();
        await(this::loaded);
    }

    @After
    public void close() {
        AndroidHost.close(controller);
    }

    boolean loaded() {
        // Ready means a frame list exists and no load is showing its progress bar; an empty list
        // or a visible bar keeps it false.
        return !activity.mTimeDateArray.isEmpty() && activity.mProgress.getVisibility() != View.VISIBLE;
    }

    void await(BooleanSupplier condition) {
        // Fails the test when the condition has not become true within 15000 ms of settling.
        assertTrue(AndroidHost.settle(condition, 15000));
    }

    void control(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar2)).getMenu().performIdentifierAction(itemId, 0);
    }

    void click(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    /** A seek bar let go at progress, as a user's drag ends. */
    void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone reports a change not made by the user, so the release is sent by hand;
        // the tests expect saving and reloading to happen there.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    int tileOverlays() {
        int count = 0;
        for (Object overlay : activity.mGoogleMap.overlays) if (overlay instanceof TileOverlay) count++;
        return count;
    }

    GroundOverlay groundOverlay() {
        // Null when the current source draws its frames as tiles only.
        for (Object overlay : activity.mGoogleMap.overlays) if (overlay instanceof GroundOverlay) return (GroundOverlay) overlay;
        return null;
    }
}
