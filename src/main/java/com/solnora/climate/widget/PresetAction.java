package com.solnora.climate.widget;

import W1.c_2;
import W1.f_2;

import Y1.a_2;

import app.model.ClimateState;

import android.content.Context;

import com.solnora.climate.auto.Automation;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.app.ClimateHelpers;

/**
 * Widget shortcut: applies the preset named by the [#PRESET_KEY] action parameter.
 */
public final class PresetAction implements a_2 {
    /**
     * The parameter's value is the preset name that gets enqueued.
     */
    public static final c_2 PRESET_KEY = new c_2("preset");

    @Override
    public final Object a(Context context, f_2 parameters, Continuation $completion) {
        String mode = (String) parameters.a.get(PRESET_KEY);
        // No-op without a preset or while signed out.
        if (mode == null || !((ClimateState) ClimateHelpers.getClimateApp(context).stateHolder.stateFlow.getValue()).signedIn) return Unit.INSTANCE;
        // The task name is the prefix plus the raw name. For example, a preset named night is
        // enqueued as "preset:night".
        Automation.Companion.enqueue(context, "preset:" + mode);
        return Unit.INSTANCE;
    }
}
