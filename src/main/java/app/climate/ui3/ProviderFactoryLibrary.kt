package app.climate.ui3

// The library part of ProviderFactory.kt (merged by R8 into the same when): Compose and
// kotlinx.serialization internals. Left out of the build (see README).

import Z.l_2
import com.solnora.climate.auto.BoostState
import com.solnora.climate.auto.FanLevel
import com.solnora.climate.auto.Preset
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.Target
import k0.a_2
import k6.A_2
import k6.D_2
import k6.h_2
import k6.t_2
import k6.w_2
import java.util.LinkedHashMap

class ProviderFactoryLibrary(private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            2 -> l_2.b("Unexpected call to default provider")
            7 -> BoostState.createObjectSerializer()
            8 -> BoostState.createSerializer()
            9 -> FanLevel.createSerializer()
            10 -> Preset.createSerializer()
            11 -> Rule.createSerializer()
            12 -> Target.createSerializer()
            23 -> a_2.a
            24 -> D_2.b
            25 -> w_2.b
            26 -> t_2.b
            27 -> A_2.b
            28 -> h_2.b
            else -> m0.d_2(LinkedHashMap())
        }
    }
}
