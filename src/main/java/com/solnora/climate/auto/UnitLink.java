/*
 * Suspending contract with apply, fresh and release calls, each taking a Continuation and
 * returning its result as Object.
 */
package com.solnora.climate.auto;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import v5.k_2;

public interface UnitLink {
    Object apply(String str, List<? extends k_2> list, Continuation continuation);

    Object fresh(String str, Continuation continuation);

    Object release(Continuation continuation);

    final class DefaultImpls {
        public static Object release(UnitLink link, Continuation continuation) {
            // The default release does nothing and returns Unit at once.
            return Unit.INSTANCE;
        }
    }
}
