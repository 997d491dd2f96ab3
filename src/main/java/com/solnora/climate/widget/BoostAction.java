/*
 * Glance widget action that enqueues the "boost_toggle" automation through Automation.Companion
 * when the app's state holder reports a signed-in user, and otherwise returns at once; it never
 * suspends, returning Unit directly despite the continuation parameter.
 */
package com.solnora.climate.widget;

import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;

import androidx.glance.appwidget.action.ActionCallback;

import app.model.ClimateState;

import android.content.Context;

import com.solnora.climate.auto.Automation;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.app.ClimateHelpers;

/**
 * Widget shortcut: enqueues a boost toggle while signed in.
 */
public final class BoostAction implements ActionCallback {

    @Override
    public final Object onAction(Context context, GlanceId glanceId, ActionParameters parameters, Continuation $completion) {
        // No-op while signed out.
        if (!((ClimateState) ClimateHelpers.getClimateApp(context).getStateHolder().getState().getValue()).getSignedIn()) return Unit.INSTANCE;
        Automation.Companion.enqueue(context, "boost_toggle");
        return Unit.INSTANCE;
    }
}
