/*
 * Acts as a three-argument content lambda with two layouts chosen by kind. Kind 0 emits one item
 * per ThemeMode entry through M3.f_2.g, marks the entry identical to model.theme, and gives each
 * item a click action kept in the composer. Any other kind shows a ToggleRow bound to model.alerts
 * and onSelect, with a WifiOff icon. The icon is built on first use and stored in
 * SettingRow.wifiOffIcon, so later calls skip its path construction.
 */
package app.climate.ui4

import Z4.AppSettings
import X4.ComposeSlotLambda
import app.timestamp.SettingRow
import app.theme.ThemeMode
import E.StateWorker

class ChoiceAndSectionContent(
    private val model: AppSettings,
    private val onSelect: Function1<Any?, Unit>,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as x0_2
                val composer = p2 as Z.I_2
                var flags = (p3 as Int)
                // When the bits under mask 6 are unset, they are filled from composer.g(scope): 4
                // if it returns true, otherwise 2. For example, flags 16 with g false become 18.
                if ((flags and 6) == 0) {
                    val changed = composer.g(scope)
                    flags = flags or if (changed) 4 else 2
                }
                // The body runs unless the flags masked by 19 equal 18 and composer.B() returns
                // true. Flags 18 leave the choice to B(), while 20 masks to 16 and always runs it.
                // Otherwise only composer.S() is called.
                if ((flags and 19) != 18 || !composer.B()) {
                    ThemeMode.entries.forEachIndexed { index, entry ->
                        val selected = model.theme === entry
                        // This Z call and the q(false) call below enclose the lookup of the cached
                        // click action on every iteration.
                        composer.Z(-1633490746)
                        val onClickChanged = composer.g(onSelect) or composer.e(entry.ordinal)
                        var onClick = composer.M()
                        // The StateWorker is rebuilt and stored through composer.k0 only when
                        // onSelect or the entry's ordinal reports a change, or when composer.M()
                        // returns Z.k_2.a. Otherwise the stored action is reused.
                        if (onClickChanged || onClick === Z.k_2.a) {
                            onClick = StateWorker(24, onSelect, entry)
                            composer.k0(onClick)
                        }
                        val onClickAction = onClick as Function0<Unit>
                        composer.q(false)
                        // The call receives the scope, the selection state, the cached action, the
                        // result of T.o3_2.b for this index, and a slot wrapping ComposeSlotLambda
                        // for the entry. The flags passed keep only bits 2, 4 and 8, which include
                        // the value set from composer.g(scope).
                        M3.f_2.g(
                            scope,
                            selected,
                            onClickAction,
                            T.o3_2.b(index, 3, null, composer, 4),
                            null,
                            false,
                            null,
                            null,
                            j0.e_2.e(391157204, ComposeSlotLambda(entry, 5), composer),
                            composer,
                            flags and 14,
                            504
                        )
                    }
                } else {
                    composer.S()
                }
                return
            }
            else -> {
                val composer = p2 as Z.I_2
                val flags = (p3 as Int)
                if ((flags and 17) != 16 || !composer.B()) {
                    // The path is built only while the shared field is null. Later invocations
                    // from any instance reuse the stored icon.
                    var offlineIcon = SettingRow.wifiOffIcon
                    if (offlineIcon == null) {
                        val builder = D0.f_2("Rounded.WifiOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val brush = w0.T_2(w0.t_2.b)
                        val pathBuilder = D0.I_2.e(20.06f, 10.14f)
                        pathBuilder.d(0.56f, 0.46f, 1.38f, 0.42f, 1.89f, -0.09f)
                        pathBuilder.d(0.59f, -0.59f, 0.55f, -1.57f, -0.1f, -2.1f)
                        pathBuilder.d(-3.59f, -2.94f, -8.2f, -4.03f, -12.55f, -3.26f)
                        pathBuilder.h(2.59f, 2.59f)
                        pathBuilder.d(2.89f, -0.03f, 5.8f, 0.92f, 8.17f, 2.86f)
                        pathBuilder.b()
                        pathBuilder.i(17.79f, 11.97f)
                        pathBuilder.d(-0.78f, -0.57f, -1.63f, -1.0f, -2.52f, -1.3f)
                        pathBuilder.h(2.95f, 2.95f)
                        pathBuilder.d(0.24f, -0.58f, 0.1f, -1.27f, -0.43f, -1.65f)
                        pathBuilder.b()
                        pathBuilder.i(13.95f, 16.23f)
                        pathBuilder.d(-1.22f, -0.63f, -2.68f, -0.63f, -3.91f, 0.0f)
                        pathBuilder.d(-0.59f, 0.31f, -0.7f, 1.12f, -0.23f, 1.59f)
                        pathBuilder.h(1.47f, 1.47f)
                        pathBuilder.d(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        pathBuilder.h(1.47f, -1.47f)
                        pathBuilder.d(0.49f, -0.47f, 0.39f, -1.28f, -0.21f, -1.59f)
                        pathBuilder.b()
                        pathBuilder.i(19.68f, 17.9f)
                        pathBuilder.g(4.12f, 2.34f)
                        pathBuilder.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        pathBuilder.d(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        pathBuilder.g(5.05f, 6.1f)
                        pathBuilder.d(-1.01f, 0.5f, -1.99f, 1.11f, -2.89f, 1.85f)
                        pathBuilder.d(-0.65f, 0.53f, -0.69f, 1.51f, -0.1f, 2.1f)
                        pathBuilder.d(0.51f, 0.51f, 1.32f, 0.56f, 1.87f, 0.1f)
                        pathBuilder.d(1.0f, -0.82f, 2.1f, -1.46f, 3.25f, -1.93f)
                        pathBuilder.h(2.23f, 2.23f)
                        pathBuilder.d(-1.13f, 0.3f, -2.21f, 0.8f, -3.19f, 1.51f)
                        pathBuilder.d(-0.69f, 0.5f, -0.73f, 1.51f, -0.13f, 2.11f)
                        pathBuilder.h(0.01f, 0.01f)
                        pathBuilder.d(0.49f, 0.49f, 1.26f, 0.54f, 1.83f, 0.13f)
                        pathBuilder.d(1.19f, -0.84f, 2.58f, -1.26f, 3.97f, -1.29f)
                        pathBuilder.h(6.37f, 6.37f)
                        pathBuilder.d(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        pathBuilder.d(0.39f, -0.37f, 0.39f, -1.0f, 0.0f, -1.39f)
                        pathBuilder.b()
                        // After the path calls, the builder, pathBuilder.b and the brush go to
                        // D0.f_2.a, and the result of builder.b() becomes the icon that is cached
                        // below.
                        D0.f_2.a(builder, pathBuilder.b, brush, 14336)
                        offlineIcon = builder.b()
                        SettingRow.wifiOffIcon = offlineIcon
                    }
                    // The row gets the icon, fixed title and subtitle texts, model.alerts as its
                    // value, and onSelect passed straight through without any caching in the
                    // composer.
                    SettingRow.ToggleRow(
                        offlineIcon,
                        "Offline & error alerts",
                        "Checks every 15 min and notifies you if a unit goes offline or reports an error",
                        model.alerts,
                        onSelect,
                        composer,
                        432
                    )
                } else {
                    composer.S()
                }
            }
        }
    }
}
