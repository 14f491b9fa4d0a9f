/*
 * Inflates the feature layout into itself when built, so the title and description setters can
 * find their TextViews; each setter takes a string resource id.
 */
package com.example.mapdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class FeatureView extends FrameLayout {
    public FeatureView(Context context) {
        super(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.feature, this);
    }

    public synchronized void setTitleId(int id) {
        ((TextView) findViewById(R.id.title)).setText(id);
    }

    public synchronized void setDescriptionId(int id) {
        ((TextView) findViewById(R.id.description)).setText(id);
    }
}
