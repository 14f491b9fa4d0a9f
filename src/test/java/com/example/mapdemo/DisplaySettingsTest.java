package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

/** Job 7: transparency, speed, duration and the cloud and coverage layers are saved and reloaded. */
public class DisplaySettingsTest extends AppTest {

    @Test
    public void settingsAreSavedAndTheFramesReload() {
        SharedPreferences prefs = activity.getSharedPreferences("pref", 0);
        click(R.id.textTrans);
        assertEquals(0.4f, prefs.getFloat("opacity", 0), 1e-6);
        await(() -> activity.radarTileOverlay.getTransparency() == activity.opacity && loaded());

        release(activity.seekBarOpacity, 7);
        assertEquals(0.7f, prefs.getFloat("opacity", 0), 1e-6);
        await(() -> activity.radarTileOverlay.getTransparency() == 0.7f && loaded());

        release(activity.seekBarSpeed, 4);
        assertEquals(2000, prefs.getInt("speed", 0));

        release(activity.seekBarDuration, 0);
        assertEquals(1, prefs.getInt("duration", 0));
        assertEquals(1, activity.seekBarDuration.getProgress());
        release(activity.seekBarDuration, 2);
        assertEquals(2, prefs.getInt("duration", 0));
        assertEquals("Past 2 days", activity.textDuration.getText().toString());
        await(() -> activity.mTimeDateArray.size() == 6 + 2 * 144 && loaded());

        // the radar and coverage layers show at first; the cloud layer joins them, the coverage layer leaves
        assertEquals(2, tileOverlays());
        click(R.id.textCould);
        assertTrue(prefs.getBoolean("cloudBoolean", false));
        await(() -> tileOverlays() == 3 && loaded());
        assertEquals(0.7f, activity.cloudTileOverlay.getTransparency(), 1e-6);
        click(R.id.textCoverage);
        assertTrue(!prefs.getBoolean("coverageBoolean", true));
        await(() -> tileOverlays() == 2 && activity.mGoogleMap.overlays.contains(activity.cloudTileOverlay) && loaded());

        // on a ground-overlay source the label reloads the frame that shows, at the new opacity
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.lightingRadar, 0);
        await(() -> groundOverlay() != null && loaded());
        activity.spinner_nav.setSelection(9);
        await(() -> activity.index == 9 && loaded());
        click(R.id.textTrans);
        await(() -> groundOverlay().getTransparency() == activity.opacity && loaded());
        assertEquals(0.9f, activity.opacity, 1e-6);
        assertTrue(activity.myUrl.contains(activity.mTimeDateArray.get(9)));
        // past the most transparent step it starts again from opaque
        click(R.id.textTrans);
        assertEquals(0f, activity.opacity, 0f);
        await(() -> groundOverlay().getTransparency() == 0f && loaded());
    }
}
