/*
 * Renders one of several pieces of UI chosen by kind: a presets page, an HVAC mode icon with its
 * label, an auto-settings button, the update panel with download status, or a widget whose layout
 * follows a size name. The three untyped fields state, item and extra are cast to different types
 * in each case, so the constructor arguments must fit the kind. Every case first checks the low
 * two bits of flags together with composer.B() and calls composer.S() instead of drawing when both
 * hold; otherwise it emits its content and returns v5.A_2.a.
 */
package app.climate.ui3;

import app.climate.ui4.AutoSettingsButtonsKt;
import app.climate.ui4.ClimateComponentsKt;
import app.climate.ui4.ComposeLambdasB;
import app.climate.ui4.PresetsScreenKt;
import app.climate.ui4.QuickActions;
import app.climate.ui4.QuickUi;
import app.climate.ui4.UpdateComposablesKt;

import app.model.HvacMode;
import app.model.ValueProvider;

import app.update.DownloadProgress;
import app.update.DownloadState;
import app.update.Installing;
import app.update.UpdateFailure;
import app.update.UpdateManifest;
import app.update.Verifying;

import app.climate.ui5.ClimateContent;
import app.climate.ui5.WidgetExtras;
import app.climate.ui5.WidgetSnap;

import app.theme.GradientColors;

import T.O1_2;
import T.S1_2;
import T.X2_2;
import T.j5_2;
import T.o4;
import T.w1_2;

import java.util.List;

public final class ScreenContent implements J5.e_2 {
    // selects which content this lambda renders
    public final int kind;
    /**
     * state, item and extra are typed Object so one class can serve every kind; each case casts
     * them to its own types, so a kind paired with the wrong arguments fails with
     * ClassCastException only when that case renders.
     */
    public final Object state;
    public final Object item;
    public final Object extra;

    /**
     * This constructor always sets kind to 2, the auto-settings button case, which reads state and
     * extra as Z.b0_2 and item as j5_2.
     */
    public ScreenContent(Z.b0_2 state, j5_2 item, Z.b0_2 extra) {
        this.kind = 2;
        this.state = state;
        this.item = item;
        this.extra = extra;
    }

    /**
     * Parameters come in the order item, extra, state, kind. Kind 0 expects a Z.b0_2 holding a
     * Number as state, QuickUi as item and QuickActions as extra; kind 1 GradientColors, then two
     * HvacMode values; kind 3 an UpdateManifest, a String and a DownloadState; any other kind a
     * WidgetSnap, a String size name and WidgetExtras.
     */
    public ScreenContent(Object item, Object extra, Object state, int kind) {
        this.kind = kind;
        this.item = item;
        this.extra = extra;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        int mask = ((Number) flags).intValue();
        // Any kind outside 0 to 3, negative ones included, reaches the default case and renders
        // the widget.
        switch (this.kind) {
            case 0: {
                Z.I_2 composer = (Z.I_2) composerArg;
                if ((mask & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    // The page is read from the state holder each time this runs and passed to
                    // PresetsScreen together with null, false and 0 in the remaining slots.
                    int page = ((Number) ((Z.b0_2) this.state).getValue()).intValue();
                    PresetsScreenKt.PresetsScreen((QuickUi) this.item, (QuickActions) this.extra, page, null, false, composer, 0);
                }
                return v5.A_2.a;
            }
            case 1: {
                Z.I_2 composer = (Z.I_2) composerArg;
                if ((mask & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    p0.g_2 horizontal = p0.b_2.w;
                    p0.n_2 modifier = p0.n_2.a;
                    // The node for this column is set up in a fixed sequence: composer.d0(), then
                    // composer.l(nodeFactory) when composer.S is true or composer.n0() when it is
                    // false, then policy, locals, composite key, Q0.f_2.h and modifier.
                    v.x_2 columnPolicy = v.v_2.a(v.j_2.c, horizontal, composer, 48);
                    int compositeKey = Long.hashCode(composer.T);
                    Z.o0_2 localMap = composer.m();
                    p0.q_2 materialized = p0.a_2.c(composer, modifier);
                    Q0.e_2 nodeFactory = Q0.f_2.b;
                    composer.d0();
                    if (composer.S) {
                        composer.l(nodeFactory);
                    } else {
                        composer.n0();
                    }
                    Z.q_2.D(Q0.f_2.f, composer, columnPolicy);
                    Z.q_2.D(Q0.f_2.e, composer, localMap);
                    Z.q_2.D(Q0.f_2.g, composer, compositeKey);
                    Z.q_2.z(composer, Q0.f_2.h);
                    Z.q_2.D(Q0.f_2.d, composer, materialized);
                    // item is the mode this entry shows and extra the selected mode; they are
                    // compared with ==, so only the same instance in both gets the accent color,
                    // and any other pair uses the s color from S1_2.b.
                    HvacMode mode = (HvacMode) this.item;
                    D0.g_2 icon = ClimateComponentsKt.statusIcon(mode);
                    p0.q_2 iconModifier = v.x0_2.h(modifier, 18);
                    composer.Z(-2040927929);
                    // the selected mode gets the accent tint
                    long tint = mode == (HvacMode) this.extra ? ((GradientColors) this.state).accent : ((O1_2) composer.k(S1_2.b)).a.s;
                    composer.q(false);
                    w1_2.a(icon, null, iconModifier, tint, composer, 432, 0);
                    o4.b(mode.label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((O1_2) composer.k(S1_2.b)).b.n, composer, 0, 0, 131070);
                    composer.q(true);
                }
                return v5.A_2.a;
            }
            case 2: {
                Z.I_2 composer = (Z.I_2) composerArg;
                if ((mask & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    composer.Z(-1746271574);
                    Z.b0_2 shownState = (Z.b0_2) this.state;
                    // The onClick object is rebuilt when composer.g(shownState) or
                    // composer.i(sheet) returns true, or when composer.M() returns Z.k_2.a; the
                    // checks are joined with a plain |, so both calls always run.
                    boolean stateChanged = composer.g(shownState);
                    j5_2 sheet = (j5_2) this.item;
                    boolean invalid = stateChanged | composer.i(sheet);
                    Object remembered = composer.M();
                    if (invalid || remembered == Z.k_2.a) {
                        remembered = new A.g_2(sheet, shownState, (Z.b0_2) this.extra, 16);
                        composer.k0(remembered);
                    }
                    J5.a_2 onClick = (J5.a_2) remembered;
                    composer.q(false);
                    AutoSettingsButtonsKt.AutoSettingsContentButton(onClick, null, false, null, null, null, ComposeLambdasB.buttonContent, composer, 805306368, 510);
                }
                return v5.A_2.a;
            }
            case 3: {
                Z.I_2 composer = (Z.I_2) composerArg;
                if ((mask & 3) == 2 && composer.B()) {
                    composer.S();
                } else {
                    p0.n_2 modifier = p0.n_2.a;
                    // scrollModifier applies o.z_2.o, with state from o.z_2.n, on top of the 420
                    // bound set by v.x0_2.e on the base modifier.
                    p0.q_2 scrollModifier = o.z_2.o(v.x0_2.e(modifier, 0.0F, 420, 1), o.z_2.n(composer), true);
                    v.x_2 columnPolicy = v.v_2.a(v.j_2.c, p0.b_2.v, composer, 0);
                    int compositeKey = Long.hashCode(composer.T);
                    Z.o0_2 localMap = composer.m();
                    p0.q_2 materialized = p0.a_2.c(composer, scrollModifier);
                    Q0.e_2 nodeFactory = Q0.f_2.b;
                    composer.d0();
                    if (composer.S) {
                        composer.l(nodeFactory);
                    } else {
                        composer.n0();
                    }
                    // The node setters are kept in locals because the rows created further down
                    // pass the same setPolicy, setLocals, setKey, applyKey and setModifier.
                    Q0.d_2 setPolicy = Q0.f_2.f;
                    Z.q_2.D(setPolicy, composer, columnPolicy);
                    Q0.d_2 setLocals = Q0.f_2.e;
                    Z.q_2.D(setLocals, composer, localMap);
                    Q0.d_2 setKey = Q0.f_2.g;
                    Z.q_2.D(setKey, composer, compositeKey);
                    Q0.c_2 applyKey = Q0.f_2.h;
                    Z.q_2.z(composer, applyKey);
                    Q0.d_2 setModifier = Q0.f_2.d;
                    Z.q_2.D(setModifier, composer, materialized);
                    UpdateManifest manifest = (UpdateManifest) this.item;
                    // The headline is built from "Climate ", manifest.versionName, " is ready. You
                    // have ", the extra string and "." through c.a_2.m and c.a_2.k.
                    String headline = c.a_2.k(c.a_2.m("Climate ", manifest.versionName, " is ready. You have "), (String) this.extra, ".");
                    b1.P_2 bodyStyle = T.z_2.E(composer).k;
                    o4.b(headline, null, T.z_2.C(composer).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
                    composer.Z(-1911709805);
                    List changes = manifest.changes;
                    // The "What's new" title and ChangeList are drawn only for a non-empty change
                    // list; with an empty list just the headline stays, while the
                    // composer.Z(-1911709805) and composer.q(false) around this block run either
                    // way.
                    if (!changes.isEmpty()) {
                        v.c_2.h(composer, v.x0_2.d(modifier, 16));
                        b1.P_2 titleStyle = T.z_2.E(composer).i;
                        o4.b("What's new", null, T.z_2.C(composer).a, 0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 6, 0, 131066);
                        v.c_2.h(composer, v.x0_2.d(modifier, 8));
                        UpdateComposablesKt.ChangeList(changes, composer, 0);
                    }
                    composer.q(false);
                    DownloadState download = (DownloadState) this.state;
                    // DownloadProgress, Verifying or Installing, and UpdateFailure each take their
                    // own branch; any other DownloadState only makes a composer.Z and composer.q
                    // call and draws nothing under the headline.
                    if (download instanceof DownloadProgress) {
                        composer.Z(866952103);
                        v.c_2.h(composer, v.x0_2.d(modifier, 20));
                        DownloadProgress downloading = (DownloadProgress) download;
                        // a negative progress means the size is not known yet
                        if (downloading.progress >= 0.0F) {
                            composer.Z(-1911693830);
                            composer.Z(5004770);
                            // A ValueProvider around download is built again when
                            // composer.i(download) returns true or composer.M() returns Z.k_2.a;
                            // X2_2.b receives that object, not the progress number itself.
                            boolean downloadChanged = composer.i(download);
                            Object remembered = composer.M();
                            if (downloadChanged || remembered == Z.k_2.a) {
                                remembered = new ValueProvider(download, 5);
                                composer.k0(remembered);
                            }
                            J5.a_2 progressProvider = (J5.a_2) remembered;
                            composer.q(false);
                            X2_2.b(progressProvider, v.x0_2.c(modifier, 1.0F), 0L, 0L, 0, 0.0F, null, composer, 48, 124);
                            composer.q(false);
                        } else {
                            composer.Z(-1911689939);
                            // With a negative progress X2_2.c is called instead, and it takes no
                            // progress argument.
                            X2_2.c(v.x0_2.c(modifier, 1.0F), 0L, 0L, 0, 0.0F, composer, 6);
                            composer.q(false);
                        }
                        v.c_2.h(composer, v.x0_2.d(modifier, 8));
                        float fraction = downloading.progress;
                        // Example: progress 0.426 gives 42.6, cast to 42, so "42%"; the int cast
                        // drops the fraction rather than rounding, and any negative value shows
                        // "Downloading".
                        String percentText = fraction >= 0.0F ? (int) (fraction * 100) + "%" : "Downloading";
                        long total = downloading.totalBytes;
                        long downloaded = downloading.downloadedBytes;
                        // With totalBytes above 0 the text reads "<downloaded> of <total> MB";
                        // zero or a negative total shows only the downloaded amount followed by "
                        // MB".
                        String sizeText = total > 0L ? UpdateComposablesKt.toMegabytes(downloaded) + " of " + UpdateComposablesKt.toMegabytes(total) + " MB" : UpdateComposablesKt.toMegabytes(downloaded).concat(" MB");
                        p0.q_2 rowModifier = v.x0_2.c(modifier, 1.0F);
                        v.t0_2 rowPolicy = v.s0_2.a(v.j_2.f, p0.b_2.s, composer, 6);
                        int rowKey = Long.hashCode(composer.T);
                        Z.o0_2 rowLocals = composer.m();
                        p0.q_2 rowMaterialized = p0.a_2.c(composer, rowModifier);
                        composer.d0();
                        if (composer.S) {
                            composer.l(nodeFactory);
                        } else {
                            composer.n0();
                        }
                        Z.q_2.D(setPolicy, composer, rowPolicy);
                        Z.q_2.D(setLocals, composer, rowLocals);
                        // In these rows D0.I_2.q is given the row key, setKey and applyKey
                        // together, where the column above used separate Z.q_2.D and Z.q_2.z
                        // calls.
                        D0.I_2.q(rowKey, composer, setKey, composer, applyKey);
                        Z.q_2.D(setModifier, composer, rowMaterialized);
                        o4.b(percentText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, T.z_2.E(composer).m, composer, 0, 0, 131070);
                        b1.P_2 sizeStyle = T.z_2.E(composer).m;
                        o4.b(sizeText, null, T.z_2.C(composer).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, sizeStyle, composer, 0, 0, 131066);
                        composer.q(true);
                        composer.q(false);
                    } else {
                        boolean verifying = download instanceof Verifying;
                        // Verifying and Installing share the spinner row; the UpdateFailure test
                        // runs only when download is neither of them.
                        if (!verifying && !(download instanceof Installing)) {
                            if (download instanceof UpdateFailure) {
                                composer.Z(868603411);
                                v.c_2.h(composer, v.x0_2.d(modifier, 16));
                                String message = ((UpdateFailure) download).message;
                                b1.P_2 errorStyle = T.z_2.E(composer).k;
                                // The failure message is drawn in color T.z_2.C(composer).w, with
                                // spacing of 16 above it.
                                o4.b(message, null, T.z_2.C(composer).w, 0L, null, 0L, null, 0L, 0, false, 0, 0, errorStyle, composer, 0, 0, 131066);
                                composer.q(false);
                            } else {
                                composer.Z(868834051);
                                composer.q(false);
                            }
                        } else {
                            composer.Z(868006227);
                            v.c_2.h(composer, v.x0_2.d(modifier, 20));
                            p0.h_2 centerVertically = p0.b_2.t;
                            v.t0_2 rowPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48);
                            int rowKey = Long.hashCode(composer.T);
                            Z.o0_2 rowLocals = composer.m();
                            p0.q_2 rowMaterialized = p0.a_2.c(composer, modifier);
                            composer.d0();
                            if (composer.S) {
                                composer.l(nodeFactory);
                            } else {
                                composer.n0();
                            }
                            Z.q_2.D(setPolicy, composer, rowPolicy);
                            Z.q_2.D(setLocals, composer, rowLocals);
                            D0.I_2.q(rowKey, composer, setKey, composer, applyKey);
                            Z.q_2.D(setModifier, composer, rowMaterialized);
                            X2_2.a(v.x0_2.h(modifier, 18), 0L, 2, 0L, 0, 0.0F, composer, 390, 58);
                            v.c_2.h(composer, v.x0_2.l(modifier, 12));
                            // This branch is entered only for Verifying or Installing, so
                            // verifying being false here means the state is Installing.
                            String statusText = verifying ? "Checking the download\u2026" : "Opening Android's installer\u2026";
                            o4.b(statusText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, T.z_2.E(composer).k, composer, 0, 0, 131070);
                            composer.q(true);
                            composer.q(false);
                        }
                    }
                    composer.q(true);
                }
                return v5.A_2.a;
            }
            default: {
                Z.I_2 composer = (Z.I_2) composerArg;
                if ((mask & 3) == 2 && composer.B()) {
                    composer.S();
                    return v5.A_2.a;
                }
                WidgetSnap snap = (WidgetSnap) this.item;
                boolean hasData = snap.hasData;
                String size = (String) this.extra;
                // Without hasData only ClimateContent.subtitle with the size name is drawn; the
                // size-specific widgets are used only when the snapshot has data.
                if (hasData) {
                    composer.Z(1301633093);
                    // The size name is matched first by hashCode and then by equals on one name,
                    // because two different strings can share a hash. Each name that matches goes
                    // to its own widget; an unknown name such as "tall" falls to LargeWidget(snap,
                    // extras, true).
                    int sizeHash = size.hashCode();
                    WidgetExtras extras = (WidgetExtras) this.state;
                    if (sizeHash != -1622891870) {
                        if (sizeHash != -1176958344) {
                            if (sizeHash != -1078030475) {
                                if (sizeHash != -465752999) {
                                    // A string that shares the hash of a known name but is not
                                    // equal to it also ends here in the default LargeWidget call,
                                    // the same as a name with no matching hash.
                                    if (sizeHash != 109548807 || !size.equals("small")) {
                                        composer.Z(873281416);
                                        ClimateContent.LargeWidget(snap, extras, true, composer, 384);
                                        composer.q(false);
                                    } else {
                                        composer.Z(873274263);
                                        ClimateContent.SmallWidget(snap, composer, 0);
                                        composer.q(false);
                                    }
                                } else if (!size.equals("medium_compact")) {
                                    composer.Z(873281416);
                                    ClimateContent.LargeWidget(snap, extras, true, composer, 384);
                                    composer.q(false);
                                } else {
                                    composer.Z(873275608);
                                    // "medium_compact" and "medium" both use MediumWidget and
                                    // differ only in the two booleans, false and false here, true
                                    // and true in the "medium" branch.
                                    ClimateContent.MediumWidget((WidgetSnap) this.item, (WidgetExtras) this.state, false, false, composer, 3456);
                                    composer.q(false);
                                }
                            } else if (!size.equals("medium")) {
                                composer.Z(873281416);
                                ClimateContent.LargeWidget(snap, extras, true, composer, 384);
                                composer.q(false);
                            } else {
                                composer.Z(873277718);
                                ClimateContent.MediumWidget((WidgetSnap) this.item, (WidgetExtras) this.state, true, true, composer, 3456);
                                composer.q(false);
                            }
                        } else if (!size.equals("large_short")) {
                            composer.Z(873281416);
                            ClimateContent.LargeWidget(snap, extras, true, composer, 384);
                            composer.q(false);
                        } else {
                            composer.Z(873279913);
                            // "large_short" is the only name that passes false as LargeWidget's
                            // third argument; every fallback call passes true.
                            ClimateContent.LargeWidget(snap, extras, false, composer, 384);
                            composer.q(false);
                        }
                    } else if (!size.equals("small_row")) {
                        composer.Z(873281416);
                        ClimateContent.LargeWidget(snap, extras, true, composer, 384);
                        composer.q(false);
                    } else {
                        composer.Z(873273146);
                        ClimateContent.SmallRowWidget(snap, composer, 0);
                        composer.q(false);
                    }
                    composer.q(false);
                } else {
                    composer.Z(873270910);
                    ClimateContent.subtitle(size, composer, 0);
                    composer.q(false);
                }
                return v5.A_2.a;
            }
        }
    }
}
