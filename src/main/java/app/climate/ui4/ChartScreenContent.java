/*
 * Builds the climate chart screen: a header with the current room temperature, a room-time label
 * and a set-point status line, then the chart canvas with tap and drag input, a legend row, an
 * optional selection button and a hint line. The constructor stores every input as a final field,
 * and invoke reads them on each call. invoke derives the chart's value bounds from the history
 * samples and hands them, with the colors, zone, mode and selected-time state, to a
 * ChartCanvasDrawer. The selected-time state is shared: both PointerDragHandler instances write
 * it, while the header label, the drawer and the selection button read it. Each layout node opened
 * with composer.d0 is closed later by a composer.q(true), innermost first, so opening and closing
 * calls must stay paired in the same nesting.
 */
package app.climate.ui4;

import T.o4;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.model.DaySegment;
import app.model.HistoryData;
import app.model.HistorySample;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChartScreenContent implements J5.e_2 {
    public final boolean $isOn;
    public final Double $setTemp;
    public final ScheduleState $mode;
    /**
     * Holds the selected time as a Long, or null when no moment is selected; null switches the
     * header to "Room now" and hides the selection button.
     */
    public final Z.b0_2 $timeState$delegate;
    public final DateTimeFormatter $timeFormat;
    public final Double $currentTemp;
    public final long $color;
    public final long $heatColor;
    public final boolean $inverted;
    public final long $accent;
    /**
     * Null means no heating or cooling guess, so the status line ends with "probably idle" when a
     * set point is active and has no suffix otherwise.
     */
    public final DaySegment $cycle;
    public final HistoryData $range;
    public final b1.N_2 $style;
    public final ZoneId $zone;
    public final String $unit;
    public final long $coolColor;
    public final T.H0_2 $sizes;
    /**
     * Formatted in $zone with $timeFormat for the "Room at" label, but only while the
     * selected-time state is non-null.
     */
    public final long $timeMillis;

    public ChartScreenContent(final HistoryData $range, final Z.b0_2 $timeState$delegate, final long $color, final long $accent, final b1.N_2 $style, final ScheduleState $mode, final ZoneId $zone, final boolean $inverted, final long $heatColor, final long $coolColor, final T.H0_2 $sizes, final Double $currentTemp, final Double $setTemp, final DateTimeFormatter $timeFormat, final long $timeMillis, final boolean $isOn, final String $unit, final DaySegment $cycle) {
        this.$range = $range;
        this.$timeState$delegate = $timeState$delegate;
        this.$color = $color;
        this.$accent = $accent;
        this.$style = $style;
        this.$mode = $mode;
        this.$zone = $zone;
        this.$inverted = $inverted;
        this.$heatColor = $heatColor;
        this.$coolColor = $coolColor;
        this.$sizes = $sizes;
        this.$currentTemp = $currentTemp;
        this.$setTemp = $setTemp;
        this.$timeFormat = $timeFormat;
        this.$timeMillis = $timeMillis;
        this.$isOn = $isOn;
        this.$unit = $unit;
        this.$cycle = $cycle;
    }

    /**
     * Linear map from the span data.from..data.to onto start..start+length: with from 0, to 1000,
     * time 250, start 34 and length 400, (250/1000)*400+34 = 134. Times outside the span land
     * outside that range, and when to equals from the float division by zero yields an infinite or
     * NaN result.
     */
    public static final float timeToX(final float start, final float length, final HistoryData data, final long time) {
        final long from = data.from;
        return (float) (time - from) / (data.to - from) * length + start;
    }

    /**
     * min lands on bottom and max on bottom - height, so larger values are drawn higher: bottom
     * 220, height 200, min 68, max 78 and value 73 give 220 - 200*0.5 = 120.
     */
    public static final float valueToY(final float bottom, final float height, final double min, final double max, final double value) {
        return bottom - height * (float) ((value - min) / (max - min));
    }

    @Override
    public final Object invoke(final Object o1, final Object o2) {
        final Z.I_2 composer = (Z.I_2) o1;
        // The body is skipped, and composer.S() runs instead, only when the low two bits of o2
        // equal 2 and composer.B() returns true; any other combination composes the whole screen.
        if ((((Number) o2).intValue() & 3) != 2 || !composer.B()) {
            final p0.n_2 modifier = p0.n_2.a;
            final p0.q_2 padding = v.c_2.x(modifier, 16);
            final v.d_2 top = v.j_2.c;
            final p0.g_2 horizontal = p0.b_2.v;
            final v.x_2 columnPolicy = v.v_2.a(top, horizontal, composer, 0);
            final int hashCode = Long.hashCode(composer.T);
            final Z.o0_2 locals = composer.m();
            final p0.q_2 materialized = p0.a_2.c(composer, padding);
            Q0.g_2.l.getClass();
            final Q0.e_2 factory = Q0.f_2.b;
            // composer.l(factory) runs when composer.S is true and composer.n0() otherwise; the D
            // setters that follow then apply measure policy, locals, hash and modifier, and this
            // same sequence is repeated for each layout node below.
            composer.d0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.n0();
            }
            final Q0.d_2 setMeasurePolicy = Q0.f_2.f;
            Z.q_2.D(setMeasurePolicy, composer, columnPolicy);
            final Q0.d_2 setLocals = Q0.f_2.e;
            Z.q_2.D(setLocals, composer, locals);
            final Integer hash = hashCode;
            final Q0.d_2 setHash = Q0.f_2.g;
            Z.q_2.D(setHash, composer, hash);
            final Q0.c_2 setHashIfNeeded = Q0.f_2.h;
            Z.q_2.z(composer, setHashIfNeeded);
            final Q0.d_2 setModifier = Q0.f_2.d;
            Z.q_2.D(setModifier, composer, materialized);
            final p0.h_2 bottomAlignment = p0.b_2.u;
            // Header row holding the large current-temperature text and, after a 10 gap, the
            // column with the room label and status line.
            final v.t0_2 rowPolicy = v.s0_2.a(v.j_2.a, bottomAlignment, composer, 48);
            final int hashCode2 = Long.hashCode(composer.T);
            final Z.o0_2 locals2 = composer.m();
            final p0.q_2 materialized2 = p0.a_2.c(composer, modifier);
            composer.d0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.n0();
            }
            Z.q_2.D(setMeasurePolicy, composer, rowPolicy);
            Z.q_2.D(setLocals, composer, locals2);
            D0.I_2.q(hashCode2, composer, setHash, composer, setHashIfNeeded);
            Z.q_2.D(setModifier, composer, materialized2);
            final Double currentTemp = this.$currentTemp;
            // A null or any current temperature goes through formatTemperature, and a degree sign
            // is always appended.
            final String s = q0.a_2.d(ScheduleComposables.formatTemperature(currentTemp), "\u00b0");
            final Z.Z0_2 themeLocal = T.S1_2.b;
            final b1.P_2 c3 = ((T.O1_2) composer.k(themeLocal)).b.c;
            final f1.m_2 fontWeight = f1.m_2.e;
            final T.H0_2 sizes = this.$sizes;
            o4.b(s, null, sizes.q, 0L, fontWeight, 0L, null, 0L, 0, false, 0, 0, c3, composer, 1572864, 0, 131002);
            final float gap = 10;
            v.c_2.h(composer, v.x0_2.l(modifier, gap));
            final p0.q_2 bottomPadding = v.c_2.B(modifier, 0.0F, 0.0F, 0.0F, 6, 7);
            final v.x_2 columnPolicy3 = v.v_2.a(top, horizontal, composer, 0);
            final int hashCode3 = Long.hashCode(composer.T);
            final Z.o0_2 locals3 = composer.m();
            final p0.q_2 materialized3 = p0.a_2.c(composer, bottomPadding);
            composer.d0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.n0();
            }
            Z.q_2.D(setMeasurePolicy, composer, columnPolicy3);
            Z.q_2.D(setLocals, composer, locals3);
            D0.I_2.q(hashCode3, composer, setHash, composer, setHashIfNeeded);
            Z.q_2.D(setModifier, composer, materialized3);
            final Z.b0_2 timeState = this.$timeState$delegate;
            final Long value = (Long) timeState.getValue();
            final ZoneId zone = this.$zone;
            final String s2;
            // The label depends only on whether a time is selected; when one is, it shows
            // $timeMillis rather than the state's Long.
            if (value == null) {
                s2 = "Room now";
            } else {
                final ZonedDateTime time = Instant.ofEpochMilli(this.$timeMillis).atZone(zone);
                s2 = D0.I_2.i("Room at ", this.$timeFormat.format(time));
            }
            final b1.P_2 n = ((T.O1_2) composer.k(themeLocal)).b.n;
            final long color = this.$color;
            o4.b(s2, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, n, composer, 0, 0, 131066);
            final StringBuilder sb = new StringBuilder();
            final Double setTemp = this.$setTemp;
            final boolean on = this.$isOn;
            // The status starts with "Set " plus the formatted set point and $unit only when the
            // unit is on and a set point exists; otherwise it is "Off".
            sb.append(on && setTemp != null ? "Set " + ScheduleComposables.formatTemperature(setTemp) + this.$unit : "Off");
            final DaySegment cycle = this.$cycle;
            // A non-null $cycle adds a heating or cooling suffix even when the status reads "Off";
            // "probably idle" appears only for an active set point with no cycle.
            if (cycle != null) {
                sb.append(cycle.heating ? " \u00b7 probably heating" : " \u00b7 probably cooling");
            } else if (on && setTemp != null) {
                sb.append(" \u00b7 probably idle");
            }
            final String string = sb.toString();
            final b1.P_2 m4 = ((T.O1_2) composer.k(themeLocal)).b.m;
            o4.b(string, null, sizes.q, 0L, null, 0L, null, 0L, 0, false, 0, 0, m4, composer, 0, 0, 131066);
            // The two closes end the status column first and then the header row, matching the
            // order in which they were opened.
            composer.q(true);
            composer.q(true);
            v.c_2.h(composer, v.x0_2.d(modifier, 12));
            final HistoryData range = this.$range;
            final List samples = range.samples;
            // Collects every temperature the chart must fit: each sample's room value and, for
            // samples that are on, its set value.
            final ArrayList list = new ArrayList<>();
            final Iterator iterator = samples.iterator();
            Double maxOrNull;
            // maxOrNull doubles as scratch for each sample's set value; it is reset to null on
            // every pass, including the final one that breaks, so it leaves the loop as null.
            while (true) {
                final boolean hasNext = iterator.hasNext();
                maxOrNull = null;
                if (!hasNext) {
                    break;
                }
                final HistorySample historySample = (HistorySample) iterator.next();
                final Double room = historySample.room;
                // the set temperature only counts while the AC is on
                if (historySample.on) {
                    maxOrNull = historySample.set;
                }
                // Each sample's room value and its set value (null while off) go through w5.k_2.I
                // and are added to list by w5.r_2.A.
                w5.r_2.A(list, w5.k_2.I(new Double[]{room, maxOrNull}));
            }
            final Iterator iterator2 = list.iterator();
            final Double minOrNull;
            // With no samples the list is empty, so minOrNull stays null and the fallback below
            // applies.
            if (!iterator2.hasNext()) {
                minOrNull = null;
            } else {
                double min = ((Number) iterator2.next()).doubleValue();
                while (iterator2.hasNext()) {
                    min = Math.min(min, ((Number) iterator2.next()).doubleValue());
                }
                minOrNull = min;
            }
            // low is the smallest value less 1.5, or 68.5 when list is empty (70 - 1.5).
            final double low = (minOrNull != null ? minOrNull.doubleValue() : 70.0) - 1.5;
            final Iterator iterator4 = list.iterator();
            // Only a non-empty list overwrites maxOrNull; otherwise it is still the null left by
            // the loop.
            if (iterator4.hasNext()) {
                double max = ((Number) iterator4.next()).doubleValue();
                while (iterator4.hasNext()) {
                    max = Math.max(max, ((Number) iterator4.next()).doubleValue());
                }
                maxOrNull = max;
            }
            // high is the largest value plus 1.5, or 77.5 with no data, so an empty history yields
            // a 68.5 to 77.5 band.
            final double high = (maxOrNull != null ? maxOrNull.doubleValue() : 76.0) + 1.5;
            final double div;
            // Wide bands use steps of 5 and narrow ones steps of 2: values from 60 to 80 give low
            // 58.5, high 81.5 and a span of 23, so div is 5.
            if (high - low > 16.0) {
                div = 5.0;
            } else {
                div = 2.0;
            }
            // Bounds are widened outward to whole steps: low 66.7 and high 78.5 with div 2 give
            // floor 66 and ceil 80, and the empty case gives 68 and 78.
            final double floor = Math.floor(low / div) * div;
            final double ceil = Math.ceil(high / div) * div;
            final p0.q_2 chartModifier = v.x0_2.d(v.x0_2.c(modifier, 1.0F), 220);
            composer.Z(-1633490746);
            // The tap handler (PointerDragHandler kind 0) is rebuilt only when range or timeState
            // changed, or when composer.M() returns the Z.k_2.a marker; otherwise the stored
            // instance is reused.
            final boolean b3 = composer.i(range) | composer.g(timeState);
            Object m5 = composer.M();
            final Z.d_2 emptySlot = Z.k_2.a;
            if (b3 || m5 == emptySlot) {
                m5 = new PointerDragHandler(0, range, timeState);
                composer.k0(m5);
            }
            final PointerInputEventHandler pressHandler = (PointerInputEventHandler) m5;
            composer.q(false);
            final p0.q_2 b4 = K0.H_2.b(chartModifier, range, pressHandler);
            composer.Z(-1633490746);
            // The drag handler (kind 1) follows the same rule; both are chained onto the chart
            // modifier with range as key, so taps and drags set the same selected-time state.
            final boolean b5 = composer.i(range) | composer.g(timeState);
            Object m6 = composer.M();
            if (b5 || m6 == emptySlot) {
                m6 = new PointerDragHandler(1, range, timeState);
                composer.k0(m6);
            }
            final PointerInputEventHandler dragHandler = (PointerInputEventHandler) m6;
            composer.q(false);
            final p0.q_2 b6 = K0.H_2.b(b4, range, dragHandler);
            composer.Z(-1224400529);
            // Every input the drawer captures is checked, including the derived floor, ceil and
            // div, so fresh samples that move the bounds force a new ChartCanvasDrawer.
            final boolean b7 = composer.i(range) | composer.c(floor) | composer.c(ceil) | composer.f(color);
            final long accent = this.$accent;
            final boolean b9 = b7 | composer.f(accent);
            final b1.N_2 style = this.$style;
            final boolean b10 = b9 | composer.g(style) | composer.c(div);
            final ScheduleState mode = this.$mode;
            final boolean b12 = composer.e(mode.ordinal()) | b10 | composer.i(zone);
            final boolean inverted = this.$inverted;
            final boolean b15 = b12 | composer.h(inverted) | composer.i(samples);
            final long heatColor = this.$heatColor;
            final boolean b16 = b15 | composer.f(heatColor);
            final long coolColor = this.$coolColor;
            final boolean b17 = b16 | composer.f(coolColor) | composer.g(timeState) | composer.g(sizes)
                    | composer.g(currentTemp) | composer.g(setTemp);
            Object drawer = composer.M();
            if (b17 || drawer == emptySlot) {
                // floor and ceil are passed as the rounded value bounds and div as the step they
                // were rounded to.
                drawer = new ChartCanvasDrawer(color, floor, ceil, accent, style, div, range, mode, zone, inverted,
                        samples, heatColor, coolColor, timeState, sizes, currentTemp, setTemp);
                composer.k0(drawer);
            }
            final J5.c_2 onDraw = (J5.c_2) drawer;
            composer.q(false);
            o.z_2.b(b6, onDraw, composer, 0);
            v.c_2.h(composer, v.x0_2.d(modifier, gap));
            final p0.h_2 centerVertically = p0.b_2.t;
            final v.t0_2 legendPolicy = v.s0_2.a(v.j_2.a, centerVertically, composer, 48);
            final int hashCode4 = Long.hashCode(composer.T);
            final Z.o0_2 locals4 = composer.m();
            final p0.q_2 materialized4 = p0.a_2.c(composer, modifier);
            Q0.g_2.l.getClass();
            final Q0.e_2 factory4 = Q0.f_2.b;
            composer.d0();
            if (composer.S) {
                composer.l(factory4);
            } else {
                composer.n0();
            }
            Z.q_2.D(Q0.f_2.f, composer, legendPolicy);
            Z.q_2.D(Q0.f_2.e, composer, locals4);
            final Integer hash4 = hashCode4;
            Z.q_2.D(Q0.f_2.g, composer, hash4);
            Z.q_2.z(composer, Q0.f_2.h);
            Z.q_2.D(Q0.f_2.d, composer, materialized4);
            // The Room legend entry uses coolColor and the Set temp entry uses heatColor.
            ScheduleComposables.LabeledValueRow(coolColor, "Room", true, false, composer, 432, 8);
            final float legendGap = 14;
            v.c_2.h(composer, v.x0_2.l(modifier, legendGap));
            ScheduleComposables.LabeledValueRow(heatColor, "Set temp", false, false, composer, 432, 8);
            v.c_2.h(composer, v.x0_2.l(modifier, legendGap));
            final long runningColor = w0.t_2.b(0.45F, ScheduleComposables.HighlightColor);
            final List segments = range.empty;
            final String s4;
            // "heating" only when there is at least one segment and every segment is heating
            allHeating: {
                running: {
                    // An empty list falls straight to "Probably running"; for a list like
                    // [heating, cooling], the first scan finds the heating segment, the second
                    // stops at the cooling one, and the label is again "Probably running".
                    if (segments == null || !segments.isEmpty()) {
                        final Iterator iterator5 = segments.iterator();
                        do {
                            if (!iterator5.hasNext()) {
                                break running;
                            }
                        } while (!((DaySegment) iterator5.next()).heating);
                        noneCooling: {
                            if (!segments.isEmpty()) {
                                final Iterator iterator6 = segments.iterator();
                                do {
                                    if (!iterator6.hasNext()) {
                                        break noneCooling;
                                    }
                                } while (((DaySegment) iterator6.next()).heating);
                                break running;
                            }
                        }
                        s4 = "Probably heating";
                        break allHeating;
                    }
                }
                s4 = "Probably running";
            }
            ScheduleComposables.LabeledValueRow(runningColor, s4, false, true, composer, 3078, 4);
            if (!(1.0F > 0.0)) {
                w.a_2.a("invalid weight; must be greater than zero");
            }
            v.c_2.h(composer, new v.f0_2(1.0F, true));
            composer.Z(-555317211);
            // The selection button is composed only while a time is selected; its action, built
            // from timeState, is stored and reused until timeState changes.
            if ((Long) timeState.getValue() != null) {
                composer.Z(5004770);
                final boolean g5 = composer.g(timeState);
                Object m8 = composer.M();
                if (g5 || m8 == emptySlot) {
                    m8 = new E.x_2(timeState, 29);
                    composer.k0(m8);
                }
                final J5.a_2 selectionAction = (J5.a_2) m8;
                composer.q(false);
                DeviceEvent.ActionButton(selectionAction, null, false, null, null, v.c_2.e(2, 8), ShapeKeysBatch.selectionLabel, composer, 817889280, 382);
            }
            composer.q(false);
            // Closes the legend row; the later q(true) closes the outer column opened first.
            composer.q(true);
            o4.b("Drag across the chart to see any moment. Running stretches are estimates.", null, color, 0L, null, 0L,
                    null, 0L, 0, false, 0, 0, ((T.O1_2) composer.k(T.S1_2.b)).b.l, composer, 6, 0, 131066);
            composer.q(true);
        } else {
            composer.S();
        }
        return v5.A_2.a;
    }
}
