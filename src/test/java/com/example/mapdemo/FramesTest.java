/*
 * Checks how the frame list is built, stepped and refreshed for each image source. A source is
 * switched through choose, which stores it and pauses and resumes the screen so the activity reads
 * it again. Every check after a switch or a control waits on a condition with loaded(), because
 * lists and images arrive asynchronously. The refresh test makes fetches fail in two ways: through
 * an unusable proxy port, and by letting a fetch finish only after the source has changed.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.UrlTileProvider;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Jobs 2, 4 and 5: the frames of every image source, stepping through them, refresh. */
public class FramesTest extends AppTest {

    void choose(int source) {
        activity.getSharedPreferences("pref", 0).edit().putInt("imageSource", source).commit();
        // A pause and resume is enough for the activity to pick up the new imageSource, with no
        // relaunch.
        controller.pause().resume();
    }

    @Test
    public void everySourceBuildsItsFramesAndShowsItsFirstImage() throws Exception {
        // RAIN_RADAR_ASIA, the default: nowcast frames ahead of a day of past ones, as tiles
        assertEquals(6 + 144, activity.list.size());
        // The six nowcast frames come first, so the first frame shown is index 6, the newest past
        // one.
        assertEquals(6, activity.index);
        assertEquals(activity.mTimeLabelArray.get(6), activity.textTime.getText().toString());
        assertEquals(2, tileOverlays());
        UrlTileProvider radar = (UrlTileProvider) activity.radarTileOverlay.tileProvider;
        // Tile x=1, y=2 at zoom 3 give the path /3/1/2/ after 512, so the zoom comes before x and
        // y.
        assertTrue(radar.getTileUrl(1, 2, 3).toString().endsWith("/v2/radar/" + activity.mTimeDateArray.get(6) + "/512/3/1/2/5/1_1.png"));
        // Keys fall by 600 from one frame to the next older one: if index 6 is T, index 7 is T -
        // 600.
        assertEquals(Long.parseLong(activity.mTimeDateArray.get(6)) - 600, Long.parseLong(activity.mTimeDateArray.get(7)));
        // job 15: with tile frames there is no ground overlay for Switch image to change
        List<Object> overlays = new ArrayList<>(activity.mGoogleMap.overlays);
        ArrayList<View> switchImage = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(switchImage, "Switch image", View.FIND_VIEWS_WITH_TEXT);
        switchImage.get(0).performClick();
        assertEquals(overlays, activity.mGoogleMap.overlays);

        // source, frames, south-west corner of its overlay, spinner position
        double[][] sources = {
                {activity.RAIN_RADAR, 144, 28.49, 0}, {activity.RAIN_RADAR_TRANS, 12 + 144, 30.89, 12},
                {activity.TOTAL_RADAR, 144, 28.46, 0}, {activity.LIGHTING_RADAR, 144, 30.8, 0},
                {activity.RAIN_RADAR_FORECAST, 35, 30.8, 34}, {activity.KO_SATELITE, 144, 29.62, 0},
                {activity.EA_SATELITE, 144, 13.17, 0}};
        // The last source in the table, EA_SATELITE, stays chosen after the loop, which the label
        // check that follows relies on.
        for (double[] source : sources) {
            choose((int) source[0]);
            // The latitude is compared with ==, so it must equal the overlay bounds exactly; it
            // also tells apart sources whose frame counts match.
            await(() -> activity.list.size() == (int) source[1] && groundOverlay() != null
                    && groundOverlay().getBounds().southwest.latitude == source[2] && loaded());
            assertNotNull(groundOverlay().getImage().bitmap);
            // The first frame shown differs per source: 12 for RAIN_RADAR_TRANS skips its twelve
            // offset frames, and 34 for the forecast is its last key.
            assertEquals((int) source[3], activity.spinner_nav.getSelectedItemPosition());
            assertEquals(activity.mTimeLabelArray.get((int) source[3]), activity.textTime.getText().toString());
            if (source[0] == activity.RAIN_RADAR_TRANS) {
                // offsets from 120 down to 10 minutes, three digits in the key
                assertTrue(activity.mTimeDateArray.get(0).endsWith("_m120"));
                assertTrue(activity.mTimeDateArray.get(11).endsWith("_m010"));
            } else if (source[0] == activity.RAIN_RADAR_FORECAST) {
                // Forecast keys count down by 10 from 350 to 10, which makes the 35 frames: (350 -
                // 10) / 10 + 1 = 35.
                assertEquals("350", activity.mTimeDateArray.get(0));
                assertEquals("10", activity.mTimeDateArray.get(34));
            }
        }
        // the satellites' labels are their keys (UTC) shifted nine hours
        assertEquals(new SimpleDateFormat("MM.dd HH:mm").format(new Date(new SimpleDateFormat("yyyyMMddHHmm")
                .parse(activity.mTimeDateArray.get(0)).getTime() + 9 * 3600000L)), activity.list.get(0));
    }

    @Test
    public void backwardForwardSpinnerAndSeekBarLoadTheirFrame() {
        SeekBar bar = activity.mSeekBar3;
        int last = activity.mTimeDateArray.size() - 1;
        control(R.id.backward);
        await(() -> activity.index == 7 && loaded());
        assertEquals(activity.mTimeLabelArray.get(7), activity.textTime.getText().toString());
        // The seek bar runs opposite to the index: progress is last minus index, 149 - 7 = 142
        // with 150 frames.
        assertEquals(last - 7, bar.getProgress());
        control(R.id.forward);
        // Two steps forward from 7 reach 5; forward moves to newer frames, toward lower indices.
        control(R.id.forward);
        await(() -> activity.index == 5 && activity.spinner_nav.getSelectedItemPosition() == 5 && loaded());
        activity.spinner_nav.setSelection(20);
        await(() -> activity.index == 20 && loaded());
        assertEquals(activity.mTimeLabelArray.get(20), activity.textTime.getText().toString());
        UrlTileProvider radar = (UrlTileProvider) activity.radarTileOverlay.tileProvider;
        assertTrue(radar.getTileUrl(0, 0, 1).toString().contains("/" + activity.mTimeDateArray.get(20) + "/"));
        // dragging moves the index only; the frame loads on release
        bar.setProgress(last - 30);
        assertEquals(20, activity.spinner_nav.getSelectedItemPosition());
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> activity.spinner_nav.getSelectedItemPosition() == 30 && loaded());
        assertEquals(activity.mTimeLabelArray.get(30), activity.textTime.getText().toString());
        // past the oldest frame nothing more loads
        activity.spinner_nav.setSelection(last);
        await(() -> activity.index == last && loaded());
        control(R.id.backward);
        // Checked without waiting, since a backward step at the last index starts no load.
        assertEquals(last, activity.index);
    }

    @Test
    public void refreshFetchesFramesAndWeatherAgainAndAFailedFetchKeepsTheLastOnes() throws Exception {
        TextView thermometer = activity.findViewById(R.id.thermometer);
        // Both views are blanked first, so the wait below can only pass once the refresh has
        // filled them again.
        activity.textTime.setText("");
        thermometer.setText("-");
        control(R.id.refresh);
        await(() -> thermometer.getText().toString().endsWith("\u00b0C") && activity.textTime.length() > 0 && loaded());
        assertEquals(6, activity.index);

        String newest = activity.mTimeDateArray.get(6);
        String port = System.getProperty("https.proxyPort");
        try {
            // Port 1 makes every connection fail, so the frame and weather fetches of this refresh
            // both fail.
            for (String scheme : new String[] {"http", "https"}) System.setProperty(scheme + ".proxyPort", "1");
            thermometer.setText("-");
            control(R.id.refresh);
            await(() -> activity.mProgress.getVisibility() != android.view.View.VISIBLE);
        } finally {
            // The saved https port is put back for both schemes, so later fetches reach the web
            // replacement again.
            for (String scheme : new String[] {"http", "https"}) System.setProperty(scheme + ".proxyPort", port);
        }
        // 150 = 6 + 144, the list from before the failed refresh; the weather placeholder below
        // stays for the same reason.
        assertEquals(150, activity.mTimeDateArray.size());
        assertEquals(newest, activity.mTimeDateArray.get(6));
        assertEquals("-", thermometer.getText().toString());

        // so does a list that cannot be built: the radar page's time, fetched before the user
        // chose the radar maps, read as radar-maps times
        List<Runnable> fetches = new ArrayList<>();
        // Tasks are queued in fetches instead of run, so the rain-radar fetch can be run by hand
        // at a chosen moment.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        options.performIdentifierAction(R.id.rainRadar, 0);
        Thread fetch = new Thread(fetches.get(0));
        fetch.start();
        // The fetch finishes on its own thread, but its result waits on the main looper, so it is
        // delivered only after the source below has changed back.
        fetch.join();
        options.performIdentifierAction(R.id.rainRadarAsia, 0);
        ShadowPausedAsyncTask.overrideExecutor(null);
        await(() -> activity.mProgress.getVisibility() != View.VISIBLE);
        assertEquals(150, activity.list.size());
        assertEquals(newest, activity.mTimeDateArray.get(6));
    }
}
