/*
 * Composes one of three small status pieces, picked by which constructor set kind. Kind 0 is an
 * outside-temperature row with an icon, text and a home-location button when no home is set; kinds
 * 1 and 2 each show at most one action button chosen from a DownloadState. The shared fields
 * change meaning by kind: value holds the outside temperature or the download state, and extra
 * holds a suffix string, an UpdateFailure or a second action. invoke casts them back according to
 * kind, so each instance must come from the constructor matching its kind.
 */
package app.climate.ui4;

import T.o4;

import app.update.DownloadInProgress;
import app.update.DownloadState;
import app.update.UpdateFailure;

public final class RuleStatusContent implements J5.e_2 {
    public final J5.a_2 action;
    public final boolean hasHome;
    public final Object extra;
    public final Object value;
    public final int kind;

    /**
     * kind 0: value is the outside temperature, which may be null, and extra is the text appended
     * after the rounded number.
     */
    public RuleStatusContent(final boolean hasHome, final J5.a_2 action, final Double value, final String extra) {
        this.kind = 0;
        this.hasHome = hasHome;
        this.action = action;
        this.value = value;
        this.extra = extra;
    }

    /**
     * kind 1: extra is a failure, which may be null, and it selects between the failure and idle
     * buttons.
     */
    public RuleStatusContent(final DownloadState value, final boolean hasHome, final UpdateFailure extra, final J5.a_2 action) {
        this.kind = 1;
        this.value = value;
        this.hasHome = hasHome;
        this.extra = extra;
        this.action = action;
    }

    /**
     * kind 2: extra is the second action, run by the pending button when hasHome is false.
     */
    public RuleStatusContent(final DownloadState value, final J5.a_2 action, final boolean hasHome, final J5.a_2 extra) {
        this.kind = 2;
        this.value = value;
        this.action = action;
        this.hasHome = hasHome;
        this.extra = extra;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0:
                {
                    final Z.I_2 composer = (Z.I_2) o;
                    // Each kind skips its content and calls composer.S() under the same test: low
                    // two bits of o2 equal to 2 and composer.B() true.
                    if ((((Number) o2).intValue() & 3) == 2 && composer.B()) {
                        composer.S();
                    } else {
                        final p0.n_2 modifier = p0.n_2.a;
                        final p0.q_2 padding = v.c_2.x(modifier, 16);
                        final p0.h_2 centerVertically = p0.b_2.t;
                        final v.t0_2 rowPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48);
                        final int hashCode = Long.hashCode(composer.T);
                        final Z.o0_2 locals = composer.m();
                        final p0.q_2 materialized = p0.a_2.c(composer, padding);
                        Q0.g_2.l.getClass();
                        final Q0.e_2 factory = Q0.f_2.b;
                        composer.d0();
                        if (composer.S) {
                            composer.l(factory);
                        } else {
                            composer.n0();
                        }
                        final Q0.d_2 setMeasurePolicy = Q0.f_2.f;
                        Z.q_2.D(setMeasurePolicy, composer, rowPolicy);
                        final Q0.d_2 setLocals = Q0.f_2.e;
                        Z.q_2.D(setLocals, composer, locals);
                        final Integer hash = hashCode;
                        final Q0.d_2 setHash = Q0.f_2.g;
                        Z.q_2.D(setHash, composer, hash);
                        final Q0.c_2 setHashIfNeeded = Q0.f_2.h;
                        Z.q_2.z(composer, setHashIfNeeded);
                        final Q0.d_2 setModifier = Q0.f_2.d;
                        Z.q_2.D(setModifier, composer, materialized);
                        final boolean hasHome = this.hasHome;
                        // The icon and the text below both depend on hasHome, so flipping it
                        // changes the icon, the message and whether the button appears.
                        final D0.g_2 icon = hasHome ? Q2.v_2.u() : e4.b_2.o();
                        final Z.Z0_2 themeLocal = T.S1_2.b;
                        T.w1_2.a(icon, null, null, ((T.O1_2) composer.k(themeLocal)).a.a, composer, 48, 4);
                        v.c_2.h(composer, v.x0_2.l(modifier, 12));
                        if (!(1.0F > 0.0)) {
                            w.a_2.a("invalid weight; must be greater than zero");
                        }
                        final v.f0_2 weight = new v.f0_2(1.0F, true);
                        final v.x_2 columnPolicy = v.v_2.a(v.j_2.c, p0.b_2.v, composer, 0);
                        final int hashCode1 = Long.hashCode(composer.T);
                        final Z.o0_2 locals1 = composer.m();
                        final p0.q_2 materialized1 = p0.a_2.c(composer, weight);
                        composer.d0();
                        if (composer.S) {
                            composer.l(factory);
                        } else {
                            composer.n0();
                        }
                        Z.q_2.D(setMeasurePolicy, composer, columnPolicy);
                        Z.q_2.D(setLocals, composer, locals1);
                        D0.I_2.q(hashCode1, composer, setHash, composer, setHashIfNeeded);
                        Z.q_2.D(setModifier, composer, materialized1);
                        final String s;
                        // Without a home the temperature is ignored; with one, 71.6 shows "Outside
                        // now 72" followed by extra, since Math.round rounds halves up (71.5 also
                        // gives 72), and a null value shows the loading text.
                        if (!hasHome) {
                            s = "Needs your home location";
                        } else {
                            final Double outside = (Double) this.value;
                            s = outside != null ? "Outside now " + Math.round(outside.doubleValue()) + (String) this.extra
                                    : "Outside temp loading\u2026";
                        }
                        o4.b(s, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                                ((T.O1_2) composer.k(themeLocal)).b.i, composer, 0, 0, 131070);
                        final b1.P_2 bodyStyle = ((T.O1_2) composer.k(themeLocal)).b.l;
                        o4.b("Checked about every 15 min. Each rule fires once per crossing, and not if the AC is already set that way.",
                                null, ((T.O1_2) composer.k(themeLocal)).a.s, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                                bodyStyle, composer, 6, 0, 131066);
                        composer.q(true);
                        composer.Z(-529064035);
                        // The home-location button, running action, appears only when no home is
                        // set.
                        if (!hasHome) {
                            final j0.d_2 label = DialogBody.homeLocationLabel;
                            DeviceEvent.ActionButton(this.action, null, false, null, null, null, label, composer, 805306368, 510);
                        }
                        composer.q(false);
                        composer.q(true);
                    }
                    return v5.A_2.a;
                }
            case 1:
                {
                    final Z.I_2 composer2 = (Z.I_2) o;
                    if ((((Number) o2).intValue() & 3) == 2 && composer2.B()) {
                        composer2.S();
                    } else if ((DownloadState) this.value instanceof DownloadInProgress) {
                        composer2.Z(572916104);
                        composer2.q(false);
                    } else if (this.hasHome) {
                        composer2.Z(572942888);
                        composer2.q(false);
                    } else if ((UpdateFailure) this.extra != null) {
                        composer2.Z(1542503912);
                        final j0.d_2 label = ComposeLambdasD.failureLabel;
                        DeviceEvent.ActionButton(this.action, null, false, null, null, null, label, composer2, 805306368, 510);
                        composer2.q(false);
                    } else {
                        composer2.Z(1542506249);
                        final j0.d_2 label = ComposeLambdasD.idleLabel;
                        DeviceEvent.ActionButton(this.action, null, false, null, null, null, label, composer2, 805306368, 510);
                        composer2.q(false);
                    }
                    return v5.A_2.a;
                }
            default:
                {
                    final Z.I_2 composer3 = (Z.I_2) o;
                    if ((((Number) o2).intValue() & 3) == 2 && composer3.B()) {
                        composer3.S();
                    } else if ((DownloadState) this.value instanceof DownloadInProgress) {
                        composer3.Z(619333767);
                        final j0.d_2 label = ComposeLambdasD.progressLabel;
                        DeviceEvent.ActionButton(this.action, null, false, null, null, null, label, composer3, 805306368, 510);
                        composer3.q(false);
                    } else {
                        if (!this.hasHome) {
                            composer3.Z(619336261);
                            final j0.d_2 label = ComposeLambdasD.pendingLabel;
                            DeviceEvent.ActionButton((J5.a_2) this.extra, null, false, null, null, null, label, composer3, 805306368, 510);
                        } else {
                            composer3.Z(2019600076);
                        }
                        composer3.q(false);
                    }
                    return v5.A_2.a;
                }
        }
    }
}
