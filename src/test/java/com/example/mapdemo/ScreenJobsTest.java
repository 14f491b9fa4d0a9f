/*
 * Each test drives one feature through the activity's own entry points: menu items, views, the
 * back press or lifecycle calls. It then checks what that feature leaves behind: the map type,
 * started intents, text views, the camera, the finishing state, or the count in
 * AppOpenAd.requests.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mapdemo.host.AndroidHost;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Jobs 10 to 14 and the app-open ad of job 1. */
public class ScreenJobsTest extends AppTest {

    @Test
    public void mapTypesAreSetAndTheCurrentOneIsChecked() {
        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        options.performIdentifierAction(R.id.terrainLayer, 0);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, activity.mGoogleMap.getMapType());
        assertTrue(options.findItem(R.id.terrainLayer).isChecked());
        activity.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // The map type was changed without the menu, so onPrepareOptionsMenu must check the item
        // from the map's current type, not from the last item chosen.
        activity.onPrepareOptionsMenu(options);
        assertTrue(options.findItem(R.id.hybridLayer).isChecked());
        assertFalse(options.findItem(R.id.terrainLayer).isChecked());
    }

    @Test
    public void drawerSharesTheAppAndOpensItsStorePage() {
        RecyclerView items = activity.findViewById(R.id.material_drawer_recycler_view);
        items.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // The RecyclerView creates no children until it is measured and laid out; exactly 800 by
        // 1600 leaves room for the first two items.
        items.layout(0, 0, 800, 1600);
        items.getChildAt(0).performClick();
        // getNextStartedActivity hands out started intents in order and removes each one, so the
        // later call sees the store page.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.sharetitle), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body text is followed directly by the store link, with nothing between them.
        assertEquals(activity.getString(R.string.sharebody) + "https://play.google.com/store/apps/details?id=com.example.radarapp",
                send.getStringExtra(Intent.EXTRA_TEXT));
        items.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.radarapp", store.getDataString());
    }

    @Test
    public void coordinateSteppersMoveByATenthForWideSourcesAndAHundredthOtherwise() {
        click(R.id.lat1left);
        // On the default source a step is a tenth, so lat1 went from 15.9 to 15.8 and lon2 from
        // 150.4 to 150.5.
        assertEquals("15.8", ((TextView) activity.findViewById(R.id.lat1)).getText().toString());
        click(R.id.lon2right);
        assertEquals("150.5", ((TextView) activity.findViewById(R.id.lon2)).getText().toString());
        activity.getSharedPreferences("pref", 0).edit().putInt("imageSource", activity.RAIN_RADAR).commit();
        controller.pause().resume();
        click(R.id.lat2left);
        // On RAIN_RADAR a step is a hundredth: lat2 went from 52.30 to 52.29 and lon1 from 104.00
        // to 104.01.
        assertEquals("52.29", ((TextView) activity.findViewById(R.id.lat2)).getText().toString());
        click(R.id.lon1right);
        assertEquals("104.01", ((TextView) activity.findViewById(R.id.lon1)).getText().toString());
    }

    @Test
    public void cameraIsSavedWhenIdleAndRestoredAtTheNextStart() throws Exception {
        activity.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.1, 129.0), 7.6f));
        // Closing the screen and launching a new one checks that the camera saved when the map
        // went idle is restored.
        AndroidHost.close(controller);
        controller = AndroidHost.launch();
        activity = controller.get();
        assertEquals(35.1, activity.mGoogleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(129.0, activity.mGoogleMap.getCameraPosition().target.longitude, 1e-9);
        // The zoom set as 7.6 comes back as 8, a whole level.
        assertEquals(8f, activity.mGoogleMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void backPressAsksAndExitFinishesTheScreen() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs through the main looper's queue, so the activity is
        // finishing only after that queue is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackToTheForegroundAsksForAnAppOpenAd() {
        AppOpenManager manager = ((WeatherRadarApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        int requests = AppOpenAd.requests;
        controller.pause().stop();
        // The process lifecycle reports ON_STOP only some time after the last stop; idling one
        // second lets that pass with no request counted, so the start below is a new ON_START.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(requests, AppOpenAd.requests);
        controller.start().resume();
        // That ON_START reaches AppOpenManager.onStart, which adds one load.
        assertEquals(requests + 1, AppOpenAd.requests);
        // No ad has been delivered to the load callback, so the field is still null.
        assertNull(manager.appOpenAd);
    }
}
