/*
 * Builds the activity with Robolectric directly instead of through AppTest, with an AsyncTask
 * executor that discards every task. The checks therefore see the screen with no frame list, no
 * weather and the map's two sample ground overlays. The first test counts the ad request made by
 * the launch and the opacity saved before any frames exist. The second works the sample overlays
 * through the Switch image view, the transparency seek bar, the Clickable view and taps on the
 * map.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.mapdemo.host.AndroidHost;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.maps.model.GroundOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    ActivityController<WeatherRadarActivity> controller;
    WeatherRadarActivity activity;
    /**
     * Read before setup so the launch's own request can be counted.
     */
    int adRequests;

    /** The fetches wait, so the screen is seen as onMapReady and startDemo leave it. */
    @Before
    public void openWithFetchesHeld() throws Exception {
        AndroidHost.startProviders();
        // The empty lambda drops each task it receives, so no fetch ever runs in these tests.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        adRequests = AppOpenAd.requests;
        controller = Robolectric.buildActivity(WeatherRadarActivity.class).setup();
        activity = controller.get();
        // Runs the work the setup posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        AndroidHost.close(controller);
    }

    @Test
    public void startOpensTheScreenWithTheMapAndAsksForAnAppOpenAd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeatherRadarApplication);
        assertEquals(2, activity.mGoogleMap.overlays.size());
        assertTrue(activity.mGoogleMap.overlays.get(1) instanceof GroundOverlay);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar2)).getMenu().findItem(R.id.refresh));
        assertTrue(activity.findViewById(R.id.material_drawer_layout) instanceof DrawerLayout);
        // Before any frame list exists, the spinner shows the placeholder "-".
        assertEquals("-", activity.spinner_nav.getSelectedItem());
        assertEquals(adRequests + 1, AppOpenAd.requests);

        // before the first frames the transparency bar saves its value and has no frame to load
        SeekBar transparency = activity.seekBarOpacity;
        transparency.setProgress(5);
        shadowOf(transparency).getOnSeekBarChangeListener().onStopTrackingTouch(transparency);
        // The bar's progress is saved in tenths: 5 becomes 0.5.
        assertEquals(0.5f, activity.getSharedPreferences("pref", 0).getFloat("opacity", 0), 1e-6);
    }

    @Test
    public void sampleOverlaysSwitchImageAndToggleTransparencyOnceClickable() {
        GroundOverlay rotated = (GroundOverlay) activity.mGoogleMap.overlays.get(0);
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, "Switch image", View.FIND_VIEWS_WITH_TEXT);
        // Each search appends, so index 0 is the Switch image view and index 1 the Clickable one.
        activity.getWindow().getDecorView().findViewsWithText(views, "Clickable", View.FIND_VIEWS_WITH_TEXT);

        assertEquals(R.drawable.newark_nj_1922, activity.mGroundOverlay.getImage().resourceId);
        views.get(0).performClick();
        assertEquals(R.drawable.newark_prudential_sunny, activity.mGroundOverlay.getImage().resourceId);
        views.get(0).performClick();
        assertEquals(R.drawable.newark_nj_1922, activity.mGroundOverlay.getImage().resourceId);
        ((SeekBar) activity.findViewById(R.id.transparencySeekBar)).setProgress(70);
        // This bar counts in hundredths: 70 sets a transparency of 0.7.
        assertEquals(0.7f, activity.mGroundOverlay.getTransparency(), 1e-6);

        activity.mGoogleMap.tap(rotated);
        // Until Clickable is clicked, a tap leaves the overlay opaque; after that, each tap
        // toggles between 0 and 0.5.
        assertEquals(0f, rotated.getTransparency(), 0f);
        views.get(1).performClick();
        activity.mGoogleMap.tap(rotated);
        assertEquals(0.5f, rotated.getTransparency(), 0f);
        activity.mGoogleMap.tap(rotated);
        assertEquals(0f, rotated.getTransparency(), 0f);
    }
}
