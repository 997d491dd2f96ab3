package com.solnora.climate.tile;

import C3.b_2;

import kotlin.jvm.functions.Function0;

import U5.B0_2;
import U5.D_2;

import app.climate.ui3.DependencyFactory;
import core.SnapProvider;

import X5.X_2;

import app.app.ClimateHelpers;

import Z5.d_2;
import Z5.o_2;

import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.solnora.climate.R;

import app.tile.PowerPollingLoop;
import app.tile.BoostStartCoroutine;
import app.tile.PowerCheckCoroutine;
import powertile.PowerSession;
import powertile.ChangeState;
import powertile.BoostState;
import powertile.FilterSelection;
import app.tile.TileView;

import widgets.ClimateService;
import app.climate.ui5.WidgetSnap;

/** Quick Settings tile that shows the unit's power state and toggles it on tap while signed in and online. */
public final class PowerTileService extends TileService {
    public static final int $stable = 0;

    public B0_2 listenJob;

    /**
     * Rebuilds the tile from the stored snapshot and the pending toggle, and does nothing when no
     * tile is bound. Branches are checked in order: signed out, pending boost, recent failure,
     * offline, then normal.
     */
    public final void refreshTile() {
        Tile tile = getQsTile();
        if (tile == null) return;
        WidgetSnap snap = ClimateService.readSnap(this);
        FilterSelection pending = (FilterSelection) ((X_2) ClimateHelpers.getClimateApp(this).powerSession.toggleState).getValue();
        long now = System.currentTimeMillis();
        String name = snap.name;
        TileView view;
        if (!snap.signedIn) {
            view = new TileView(name, 0, "Sign in");
        } else if (pending instanceof BoostState) {
            BoostState toggle = (BoostState) pending;
            // View state 2 maps to STATE_ACTIVE, 1 to STATE_INACTIVE and 0 to STATE_UNAVAILABLE. A
            // pending toggle shows its target state, not the current power.
            int state = toggle.turningOn ? 2 : 1;
            // Show the requested transition for a few seconds after a tap.
            if (now - toggle.startedAt < 8000L) {
                view = new TileView(name, state, toggle.turningOn ? "Turning on\u2026" : "Turning off\u2026");
            } else {
                view = new TileView(name, state, ClimateHelpers.powerLabel(snap, toggle.turningOn));
            }
        } else if (pending instanceof ChangeState && now - ((ChangeState) pending).failedAt < 6000L && snap.online) {
            view = new TileView(name, snap.powerOn ? 2 : 1, "Didn't change");
        } else {
            // Only null or ChangeState may reach here; any other pending type throws.
            if (pending != null && !(pending instanceof ChangeState)) {
                throw new b_2();
            }
            if (!snap.online) {
                view = new TileView(name, 0, "Offline");
            } else {
                view = new TileView(name, snap.powerOn ? 2 : 1, ClimateHelpers.powerLabel(snap, snap.powerOn));
            }
        }
        tile.setLabel(view.label);
        tile.setIcon(Icon.createWithResource(this, R.drawable.ic_tile));
        tile.setState(view.state == 2 ? Tile.STATE_ACTIVE : view.state == 1 ? Tile.STATE_INACTIVE : Tile.STATE_UNAVAILABLE);
        // setSubtitle needs API 29. Older devices show only the label and state.
        if (Build.VERSION.SDK_INT >= 29) {
            tile.setSubtitle(view.subtitle);
        }
        tile.updateTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        PowerSession session = ClimateHelpers.getClimateApp(this).powerSession;
        WidgetSnap snap = (WidgetSnap) ((SnapProvider) session.snapProvider).invoke();
        if (snap.signedIn && snap.online) {
            X_2 toggleState = (X_2) session.mutableToggleState;
            // Ignore taps while a toggle is still pending.
            if (!(toggleState.getValue() instanceof BoostState)) {
                boolean turnOn = !snap.powerOn;
                // The pending state is set before the coroutines launch, so the refreshTile below
                // already shows the transition.
                toggleState.j(null, new BoostState(((Number) ((Function0) session.clock).invoke()).longValue(), turnOn));
                BoostStartCoroutine start = new BoostStartCoroutine(session, turnOn, null);
                d_2 scope = (d_2) session.scope;
                D_2.z(scope, null, null, start, 3);
                D_2.z(scope, null, null, new PowerCheckCoroutine(session, null), 3);
            }
        }
        refreshTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        refreshTile();
        if (listenJob != null) {
            listenJob.cancel(null);
        }
        final DependencyFactory app = ClimateHelpers.getClimateApp(this);
        listenJob = D_2.z(app.scope,
                o_2.a.f, null,
                new PowerPollingLoop(app, this, null), 2);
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
