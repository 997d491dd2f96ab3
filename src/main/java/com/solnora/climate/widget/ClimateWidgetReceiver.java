/*
 * Widget receiver that builds one WidgetUpdater per receiver instance and returns that same object
 * from every getGlanceAppWidget call, so Glance renders the widget through it.
 */
package com.solnora.climate.widget;

import androidx.glance.appwidget.GlanceAppWidget;
import androidx.glance.appwidget.GlanceAppWidgetReceiver;

import app.climate.ui5.WidgetUpdater;

/**
 * Receiver hosting the climate Glance widget.
 */
public final class ClimateWidgetReceiver extends GlanceAppWidgetReceiver {
    public static final int $stable = GlanceAppWidgetReceiver.$stable | 8;

    private final GlanceAppWidget glanceAppWidget = new WidgetUpdater();

    @Override
    public GlanceAppWidget getGlanceAppWidget() {
        return glanceAppWidget;
    }
}
