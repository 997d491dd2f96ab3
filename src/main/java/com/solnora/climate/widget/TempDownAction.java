package com.solnora.climate.widget;

import W1.f_2;

import Y1.a_2;

import android.content.Context;

import app.climate.ui5.ClimateContent;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class TempDownAction implements a_2 {
    @Override
    public final Object a(Context context, f_2 parameters, Continuation $completion) {
        // Passes a delta of -1, so the temperature moves one step down.
        Object result = ClimateContent.adjustTemperature(context, -1, (B5.c_2) $completion);
        // The suspended marker is passed through so the caller resumes later. Otherwise the work
        // is finished and Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
