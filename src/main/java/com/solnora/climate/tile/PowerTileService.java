/*
 * Quick Settings tile service that mirrors the climate unit's power state. refreshTile combines a
 * widget snapshot with the power session's pending toggle state into a TileView and pushes it to
 * the tile. onClick records a BoostState and launches the start and check coroutines in the
 * session scope. onStartListening runs a polling loop in the app scope, kept in listenJob and
 * cancelled when listening stops or the service is destroyed.
 */
package com.solnora.climate.tile;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import app.climate.ui3.LearningController;
import core.SnapProvider;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.app.ClimateHelpers;

import kotlin.coroutines.EmptyCoroutineContext;

import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.solnora.climate.R;

import app.tile.PowerPollingLoopKt;
import app.tile.BoostStartCoroutineKt;
import app.tile.PowerCheckCoroutineKt;
import powertile.PowerSession;
import powertile.ChangeState;
import powertile.BoostState;
import powertile.FilterSelection;
import app.tile.TileView;

import widget.ClimateService;
import app.climate.ui5.WidgetSnap;

/** Quick Settings tile that shows the unit's power state and toggles it on tap while signed in and online. */
public final class PowerTileService extends TileService {
    public static final int $stable = 0;

    /**
     * Holds at most one polling loop; null while the tile is not listening.
     */
    public Job listenJob;

    public final void refreshTile() {
        Tile tile = getQsTile();
        if (tile == null) return;
        WidgetSnap snap = ClimateService.INSTANCE.snapshot(this);
        FilterSelection pending = (FilterSelection) ((StateFlow) ClimateHelpers.getClimateApp(this).getPowerSession().toggleState).getValue();
        long now = System.currentTimeMillis();
        String name = snap.getName();
        TileView view;
        // Signed-out takes precedence over every other case and shows the tile as unavailable
        // (state 0).
        if (!snap.getSignedIn()) {
            view = new TileView(name, 0, "Sign in");
        } else if (pending instanceof BoostState) {
            BoostState toggle = (BoostState) pending;
            // View states map below as 2 to STATE_ACTIVE, 1 to STATE_INACTIVE and 0 to
            // STATE_UNAVAILABLE; a pending toggle shows its target, so turning on already reads as
            // active.
            int state = toggle.turningOn ? 2 : 1;
            // Show the requested transition for a few seconds after a tap.
            if (now - toggle.startedAt < 8000L) {
                // For example, a turn-on tap stamped 3000 ms ago shows state 2 with "Turning on…";
                // at 9000 ms the subtitle falls back to statusText for the target.
                view = new TileView(name, state, toggle.turningOn ? "Turning on\u2026" : "Turning off\u2026");
            } else {
                view = new TileView(name, state, ClimateHelpers.statusText(snap, toggle.turningOn));
            }
        } else if (pending instanceof ChangeState && now - ((ChangeState) pending).failedAt < 6000L && snap.getOnline()) {
            // A ChangeState whose failedAt is under 6000 ms old is shown only while online,
            // keeping the snapshot's power and reporting "Didn't change".
            view = new TileView(name, snap.getPower() ? 2 : 1, "Didn't change");
        } else {
            // Only null or a ChangeState older than 6000 ms or seen while offline reaches here;
            // any other FilterSelection subtype throws.
            if (pending != null && !(pending instanceof ChangeState)) {
                throw new NoWhenBranchMatchedException();
            }
            if (!snap.getOnline()) {
                view = new TileView(name, 0, "Offline");
            } else {
                view = new TileView(name, snap.getPower() ? 2 : 1, ClimateHelpers.statusText(snap, snap.getPower()));
            }
        }
        tile.setLabel(view.getLabel());
        tile.setIcon(Icon.createWithResource(this, R.drawable.ic_tile));
        tile.setState(view.getState() == 2 ? Tile.STATE_ACTIVE : view.getState() == 1 ? Tile.STATE_INACTIVE : Tile.STATE_UNAVAILABLE);
        // setSubtitle exists from API 29 only, so older systems show just the label.
        if (Build.VERSION.SDK_INT >= 29) {
            tile.setSubtitle(view.getSubtitle());
        }
        tile.updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        PowerSession session = ClimateHelpers.getClimateApp(this).getPowerSession();
        WidgetSnap snap = (WidgetSnap) ((SnapProvider) session.snapProvider).invoke();
        // Taps while signed out or offline change nothing but still refresh the tile.
        if (snap.getSignedIn() && snap.getOnline()) {
            MutableStateFlow toggleState = (MutableStateFlow) session.mutableToggleState;
            // Ignore taps while a toggle is still pending.
            if (!(toggleState.getValue() instanceof BoostState)) {
                boolean turnOn = !snap.getPower();
                // The stamp comes from the session clock while refreshTile compares it with the
                // system clock; the BoostState's presence also blocks further taps.
                toggleState.setValue(new BoostState(((Number) ((Function0) session.clock).invoke()).longValue(), turnOn));
                CoroutineScope scope = (CoroutineScope) session.scope;
                // Both coroutines are launched without waiting, so the refresh below already shows
                // the pending transition.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> BoostStartCoroutineKt.boostStartCoroutine(session, turnOn, cont));
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> PowerCheckCoroutineKt.powerCheckCoroutine(session, cont));
            }
        }
        refreshTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        refreshTile();
        // Cancelling first keeps a single polling loop if listening starts twice without a stop in
        // between.
        if (listenJob != null) {
            listenJob.cancel(null);
        }
        final LearningController app = ClimateHelpers.getClimateApp(this);
        listenJob = BuildersKt.launch(app.getScope(),
                Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (s, cont) -> PowerPollingLoopKt.powerPollingLoop(app, this, cont));
    }

    @Override
    public void onStopListening() {
        if (listenJob != null) {
            listenJob.cancel(null);
        }
        listenJob = null;
        super.onStopListening();
    }

    @Override
    public void onDestroy() {
        if (listenJob != null) {
            listenJob.cancel(null);
        }
        listenJob = null;
        super.onDestroy();
    }
}
