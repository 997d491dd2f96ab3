/*
 * Glance widget action that reads the preset name from its parameters and, when one is present and
 * the user is signed in, enqueues an automation command made of "preset:" plus that name.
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
 * Widget shortcut: applies the preset named by the [#PRESET_KEY] action parameter.
 */
public final class PresetAction implements ActionCallback {
    public static final ActionParameters.Key<String> PRESET_KEY = new ActionParameters.Key<>("preset");

    @Override
    public final Object onAction(Context context, GlanceId glanceId, ActionParameters parameters, Continuation $completion) {
        String mode = parameters.get(PRESET_KEY);
        // No-op without a preset or while signed out.
        if (mode == null || !((ClimateState) ClimateHelpers.getClimateApp(context).getStateHolder().getState().getValue()).getSignedIn()) return Unit.INSTANCE;
        // A preset parameter of "eco" yields the command "preset:eco"; the name is passed through
        // without checks.
        Automation.Companion.enqueue(context, "preset:" + mode);
        return Unit.INSTANCE;
    }
}
