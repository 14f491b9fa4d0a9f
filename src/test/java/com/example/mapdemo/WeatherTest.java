/*
 * Uses the place name the activity writes into textDuration as the sign that a weather fetch for
 * the map centre has finished. Each test moves the camera and starts a fetch with the thermometer
 * image or the forecast button. It waits for the expected name, then checks colours, progress bars
 * and the bottom sheet.
 */
package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/** Jobs 8 and 9: the weather at the map centre, from the thermometer and from the forecast sheet. */
public class WeatherTest extends AppTest {

    @Test
    public void thermometerShowsTheTemperatureInRedAboveTwentyEightAndBlueOtherwise() {
        TextView thermometer = activity.findViewById(R.id.thermometer);
        // the permission grant at the start fetched it for the restored centre
        await(() -> activity.textDuration.getText().toString().equals("Daejeon, KR"));
        activity.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-12.0, 131.0), 6));
        click(R.id.thermometerimage);
        await(() -> activity.textDuration.getText().toString().equals("Darwin, AU"));
        // The text is a number followed by " °C"; removing the suffix leaves the value to compare
        // with 28.
        assertTrue(Double.parseDouble(thermometer.getText().toString().replace(" \u00b0C", "")) > 28.0);
        assertEquals(activity.getResources().getColor(R.color.md_red_100), thermometer.getCurrentTextColor());
        // The progress bar is hidden once the result is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());

        activity.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.5, 127.0), 6));
        click(R.id.thermometerimage);
        await(() -> activity.textDuration.getText().toString().equals("Seoul, KR"));
        // A temperature of 28 or less gives the blue colour.
        assertEquals(activity.getResources().getColor(R.color.md_blue_100), thermometer.getCurrentTextColor());
    }

    @Test
    public void forecastButtonOpensTheSheetAndFetchesTheWeather() {
        activity.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.2, 129.0), 6));
        click(R.id.buttonForecast);
        BottomSheetLayout sheet = activity.findViewById(R.id.bottomsheet);
        assertTrue(sheet.isSheetShowing());
        // The sheet opens at once, with its progress bar showing until the weather arrives.
        assertEquals(View.VISIBLE, sheet.getSheetView().findViewById(R.id.progress_bar_bottom).getVisibility());
        await(() -> activity.textDuration.getText().toString().equals("Busan, KR"));

        // a tap on the sheet, over the control toolbar's play item, reaches no control beneath it
        int[] sheetAt = new int[2], playAt = new int[2];
        sheet.getLocationInWindow(sheetAt);
        activity.findViewById(R.id.play).getLocationInWindow(playAt);
        // Play's window position is turned into sheet coordinates, 10 pixels right of play's left
        // edge and 10 below the top of the sheet view.
        float x = playAt[0] - sheetAt[0] + 10, y = sheet.getSheetView().getY() + 10;
        int index = activity.index;
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // runs a click that the up would post
        assertEquals(index, activity.index);
        assertFalse(activity.playBoolean);
        // Nothing beneath reacted: the frame, the play state and the sheet are unchanged.
        assertTrue(sheet.isSheetShowing());

        // a tap above the sheet takes it away
        float above = sheet.getSheetView().getY() / 2;
        // Half the sheet view's top offset lies above the sheet, where a tap dismisses it.
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, above, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, above, 0));
        assertFalse(sheet.isSheetShowing());
    }
}
