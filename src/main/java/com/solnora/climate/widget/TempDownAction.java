/*
 * Glance widget action that lowers the temperature by one step by calling
 * ClimateContent.adjustTemperature with -1.
 */
package com.solnora.climate.widget;

import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;

import androidx.glance.appwidget.action.ActionCallback;

import android.content.Context;

import app.climate.ui5.ClimateContent;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class TempDownAction implements ActionCallback {
    @Override
    public final Object onAction(Context context, GlanceId glanceId, ActionParameters parameters, Continuation $completion) {
        Object result = ClimateContent.adjustTemperature(context, -1, $completion);
        // A suspension marker is returned as is so the coroutine resumes later; any other result
        // is replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
