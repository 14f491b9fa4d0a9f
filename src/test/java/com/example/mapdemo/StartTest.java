package com.example.mapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.maps.model.GroundOverlay;

import com.example.mapdemo.host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensTheScreenWithTheMapAndAsksForAnAppOpenAd() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WeatherRadarApplication);
        int adRequests = AppOpenAd.requests;
        WeatherRadarActivity activity = AndroidHost.launch().get();

        assertNotNull(activity.mGoogleMap);
        assertEquals(2, activity.mGoogleMap.overlays.size());
        assertTrue(activity.mGoogleMap.overlays.get(0) instanceof GroundOverlay);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar2)).getMenu().findItem(R.id.refresh));
        assertNotNull(activity.spinner_nav.getAdapter());
        assertTrue(AppOpenAd.requests > adRequests);
    }
}
