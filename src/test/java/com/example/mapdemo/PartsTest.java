/*
 * Each test acts through the control toolbar, the seek bars or the options menu. It then reads the
 * outcome from the activity's fields and from the map's overlays.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.Polygon;

import com.example.mapdemo.host.AndroidHost;

import org.junit.Test;

/** Jobs 3, 6, 7 and 2: province outlines, playback, the setting bars and the imagery submenu. */
public class PartsTest extends AppTest {

    @Test
    public void provinceOutlinesFollowEveryFrameList() {
        int provinces = 0;
        for (Object overlay : activity.mGoogleMap.overlays) {
            if (overlay instanceof Polygon) {
                provinces++;
                assertEquals(5f, ((Polygon) overlay).options.getStrokeWidth(), 0f);
            }
        }
        // 17 polygons, each with a stroke width of 5, are on the map once the first frames have
        // loaded.
        assertEquals(17, provinces);
    }

    @Test
    public void playStepsBackwardsWrappingToTheLastFrameUntilPressedAgainOrStopped() {
        release(activity.seekBarSpeed, 0);
        activity.spinner_nav.setSelection(1);
        await(() -> activity.index == 1 && loaded());
        control(R.id.play);
        assertTrue(activity.playBoolean);
        // from frame 1 backwards: past 0 it goes on from the last frame
        await(() -> activity.spinner_nav.getSelectedItemPosition() > 1);
        control(R.id.play);
        assertFalse(activity.playBoolean);
        // A condition that is never true makes settle just run the looper for 300 ms; the position
        // must not change over a second such span.
        AndroidHost.settle(() -> false, 300);
        int stoppedAt = activity.spinner_nav.getSelectedItemPosition();
        AndroidHost.settle(() -> false, 300);
        assertEquals(stoppedAt, activity.spinner_nav.getSelectedItemPosition());

        control(R.id.play);
        controller.pause().stop();
        // Stopping the screen ends playback; the start and resume below bring the screen back for
        // the closing in @After.
        assertFalse(activity.playBoolean);
        controller.start().resume();
    }

    @Test
    public void settingsShowAndHideTheBarsAndSatellitesKeepTwoDaysAtMost() {
        control(R.id.settings);
        assertEquals(View.VISIBLE, activity.seekBarOpacity.getVisibility());
        assertEquals(View.VISIBLE, activity.seekBarSpeed.getVisibility());
        assertEquals(View.VISIBLE, activity.seekBarDuration.getVisibility());
        control(R.id.settings);
        // Hidden bars become INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.seekBarDuration.getVisibility());

        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(options.findItem(R.id.rainRadarAsia).isChecked());
        options.performIdentifierAction(R.id.koSatelite, 0);
        assertEquals(activity.KO_SATELITE, activity.getSharedPreferences("pref", 0).getInt("imageSource", -1));
        assertTrue(options.findItem(R.id.koSatelite).isChecked());
        await(() -> activity.list.size() == 144 && groundOverlay() != null && groundOverlay().getBounds().southwest.latitude == 29.62 && loaded());

        release(activity.seekBarDuration, 3);
        // A satellite source keeps two days at most: progress 3 is saved as 2 and the bar is set
        // back to 2, giving 2 × 144 = 288 frames.
        assertEquals(2, activity.duration);
        assertEquals(2, activity.seekBarDuration.getProgress());
        await(() -> activity.list.size() == 288 && loaded());
    }
}
