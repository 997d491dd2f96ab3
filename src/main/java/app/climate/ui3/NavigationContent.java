/*
 * Composable content lambda for navigation. It holds a NavState, the view model, climate and
 * device state and a long list of state holders, strings and callbacks, all stored unchanged by
 * the constructor. invoke either skips rendering or takes a J5.c_2 from the composer, builds a
 * content lambda around a HandshakeContinuation that gets every field except appState, and passes
 * appState, that J5.c_2, the string "nav" and the content to l.j_2.a. The fields are final and are
 * set only in the constructor, so an instance always renders with the values it was built with.
 */
package app.climate.ui3;

import app.climate.ui4.TabPagerState;
import app.model.AppSettings;
import app.model.ClimateState;
import app.model.DeviceState;

import android.content.Context;

import T.T3_2;
import T.f2_2;

import java.util.Map;

/**
 * Field names do not always match their types: navController holds a ClimateState, scope a
 * DeviceState and contentPadding an AppSettings, so go by the types when changing them.
 */
public final class NavigationContent implements J5.e_2 {
    public final NavState appState;
    public final AuthViewModel viewModel;
    public final ClimateState navController;
    public final Map destinations;
    public final T3_2 stateHolder;
    public final Z.b0_2 currentRoute;
    public final DeviceState scope;
    public final J5.a_2 onNavigateBack;
    public final d.j_2 transitionSpec;
    public final String startDestination;
    public final Z.b0_2 selectedTab;
    public final n0.q_2 navOptions;
    public final Z.b0_2 isLoading;
    public final Z.b0_2 hasError;
    public final Z.b0_2 searchQuery;
    public final Z.b0_2 isEnabled;
    public final boolean isDarkTheme;
    public final TabPagerState dialogState;
    public final String title;
    public final Z.b0_2 selectedItem;
    public final String subtitle;
    public final j0.d_2 colors;
    public final J5.a_2 onAction;
    public final AppSettings contentPadding;
    public final String label;
    public final d.j_2 enterTransition;
    public final J5.a_2 exitTransition;
    public final Context context;
    public final Z.b0_2 headerState;
    public final Z.b0_2 footerState;
    public final Z.b0_2 bodyState;
    public final Z.b0_2 errorState;
    public final Z.b0_2 loadingState;
    public final Z.b0_2 emptyState;
    public final Z.b0_2 retryState;
    public final Z.b0_2 successState;
    public final Z.b0_2 resultState;
    public final Z.i0_2 shape;

    /**
     * Each parameter is stored in the field of the same name without checks or copies, so a Map or
     * state holder passed in is the same object the caller holds.
     */
    public NavigationContent(NavState appState, AuthViewModel viewModel, ClimateState navController, Map destinations, T3_2 stateHolder, Z.b0_2 currentRoute, DeviceState scope, J5.a_2 onNavigateBack, d.j_2 transitionSpec, String startDestination, Z.b0_2 selectedTab, n0.q_2 navOptions, Z.b0_2 isLoading, Z.b0_2 hasError, Z.b0_2 searchQuery, Z.b0_2 isEnabled, boolean isDarkTheme, TabPagerState dialogState, String title, Z.b0_2 selectedItem, String subtitle, j0.d_2 colors, J5.a_2 onAction, AppSettings contentPadding, String label, d.j_2 enterTransition, J5.a_2 exitTransition, Context context, Z.b0_2 headerState, Z.b0_2 footerState, Z.b0_2 bodyState, Z.b0_2 errorState, Z.b0_2 loadingState, Z.b0_2 emptyState, Z.b0_2 retryState, Z.b0_2 successState, Z.b0_2 resultState, Z.i0_2 shape) {
        this.appState = appState;
        this.viewModel = viewModel;
        this.navController = navController;
        this.destinations = destinations;
        this.stateHolder = stateHolder;
        this.currentRoute = currentRoute;
        this.scope = scope;
        this.onNavigateBack = onNavigateBack;
        this.transitionSpec = transitionSpec;
        this.startDestination = startDestination;
        this.selectedTab = selectedTab;
        this.navOptions = navOptions;
        this.isLoading = isLoading;
        this.hasError = hasError;
        this.searchQuery = searchQuery;
        this.isEnabled = isEnabled;
        this.isDarkTheme = isDarkTheme;
        this.dialogState = dialogState;
        this.title = title;
        this.selectedItem = selectedItem;
        this.subtitle = subtitle;
        this.colors = colors;
        this.onAction = onAction;
        this.contentPadding = contentPadding;
        this.label = label;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.context = context;
        this.headerState = headerState;
        this.footerState = footerState;
        this.bodyState = bodyState;
        this.errorState = errorState;
        this.loadingState = loadingState;
        this.emptyState = emptyState;
        this.retryState = retryState;
        this.successState = successState;
        this.resultState = resultState;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Z.I_2 composer2 = (Z.I_2) composer;
        // The low two bits of changed are compared with 2; only when they equal 2 and
        // composer2.B() returns true is composer2.S() called instead of building the content.
        if ((((Number) changed).intValue() & 3) == 2 && composer2.B()) {
            composer2.S();
        } else {
            composer2.Z(1849434622);
            // A new f2_2 built with 26 is made only when composer2.M() returns Z.k_2.a, and is
            // then handed to composer2.k0; on any other return the object from M() is cast and
            // used as is.
            Object objM2 = composer2.M();
            if (objM2 == Z.k_2.a) {
                objM2 = new f2_2(26);
                composer2.k0(objM2);
            }
            J5.c_2 transition = (J5.c_2) objM2;
            composer2.q(false);
            // HandshakeContinuation receives all fields except appState, in the order the
            // constructor declares them, so a new field has to be added to both constructors in
            // the same position.
            j0.d_2 content = j0.e_2.e(-989010446, new HandshakeContinuation(this.viewModel, this.navController, this.destinations, this.stateHolder, this.currentRoute, this.scope, this.onNavigateBack, this.transitionSpec, this.startDestination, this.selectedTab, this.navOptions, this.isLoading, this.hasError, this.searchQuery, this.isEnabled, this.isDarkTheme, this.dialogState, this.title, this.selectedItem, this.subtitle, this.colors, this.onAction, this.contentPadding, this.label, this.enterTransition, this.exitTransition, this.context, this.headerState, this.footerState, this.bodyState, this.errorState, this.loadingState, this.emptyState, this.retryState, this.successState, this.resultState, this.shape), composer2);
            // appState goes in the first slot and the J5.c_2 from above in the third; the nulls
            // and the integers 1597824 and 42 are fixed arguments of this call.
            l.j_2.a(this.appState, null, transition, null, "nav", null, content, composer2, 1597824, 42);
        }
        return v5.A_2.a;
    }
}
