package app.climate.ui4;

import z5.Continuation;

public final class ZeroValueSource implements J0.a_2 {
    public static final ZeroValueSource INSTANCE = new ZeroValueSource();

    // returns the x part of the available offset with y set to zero
    @Override
    public final long R(int source, long consumed, long available) {
        // The high 32 bits pass through and the low 32 become the bits of 0.0F. Example: a high
        // half holding 3.0f gives (3.0f, 0.0f).
        return (long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (available >> 32))) << 32
                | Float.floatToRawIntBits(0.0F) & 0xffffffffL;
    }

    @Override
    public final Object e0(long consumed, long available, Continuation continuation) {
        long velocity = x4.b_2.d(n1.q_2.b(available), 0.0F);
        return new n1.q_2(velocity);
    }
}
