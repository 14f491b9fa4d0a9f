/*
 * The README's start: Robolectric is the host here. It opens the launcher screen from the program's
 * own manifest and Application, lets its work finish, prints what the screen shows and writes it
 * to target/screen.png. It asserts nothing and is not part of the test run.
 */
package com.example.mapdemo.host;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.example.mapdemo.R;
import com.example.mapdemo.WeatherRadarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        WebReplacement.start();
        // as a user who allowed the location permission when the app first asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WeatherRadarActivity activity = AndroidHost.launch().get();
        AndroidHost.settle(() -> activity.mTimeDateArray.size() > 0 && activity.mProgress.getVisibility() != View.VISIBLE
                && activity.textDuration.getText().length() > 0, 20000);
        System.out.println("time label:   " + activity.textTime.getText());
        System.out.println("frames:       " + activity.mTimeDateArray.size());
        Map<String, Integer> overlays = new TreeMap<>();
        for (Object overlay : activity.mGoogleMap.overlays) overlays.merge(overlay.getClass().getSimpleName(), 1, Integer::sum);
        System.out.println("map overlays: " + overlays);
        System.out.println("temperature:  " + ((TextView) activity.findViewById(R.id.thermometer)).getText()
                + " (" + activity.textDuration.getText() + ")");
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen:       target/screen.png");
    }
}
