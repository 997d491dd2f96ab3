/*
 * of wraps a ProviderSource, returning it unchanged if it is already a ScopedProvider. get stores
 * the first value the source yields, then drops the source and returns the stored value on later
 * calls.
 */
package provider.scoped;

import u5.a_2;

// Caches the first value produced by the wrapped provider (double-checked locking).
public final class ScopedProvider implements a_2 {
    /**
     * Sentinel for "no value yet", compared by identity so that neither null nor any real value is
     * mistaken for it.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile ProviderSource factory;
    public volatile Object instance;

    public static a_2 of(ProviderSource factory) {
        if ((Object) factory instanceof ScopedProvider) {
            return factory;
        }
        ScopedProvider sp = new ScopedProvider();
        sp.instance = UNINITIALIZED;
        sp.factory = factory;
        return sp;
    }

    @Override
    public final Object get() {
        // Reading the volatile field once into a local lets calls skip the lock entirely after a
        // value is stored.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = factory.get();
                    Object current = instance;

                    // A reentrant call from factory.get on the same thread can store a value
                    // before the outer call finishes; the same reference is accepted, and a
                    // different one throws.
                    if (current != UNINITIALIZED && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // Clearing factory lets the source be released, since instance is no longer
                    // the sentinel and get will not call it again.
                    factory = null;
                }
            }
        }
        return result;
    }
}
