package com.example.mapdemo;

import android.app.Application;

/**
 * Creates the AppOpenManager once for the whole process.
 */
public class WeatherRadarApplication extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
