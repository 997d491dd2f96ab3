package app.climate.ui4

class WeightModifier : v.u0_2 {
    override fun p0.n_2.a(weight: Float, fill: Boolean): p0.q_2 {
        // Zero, negative and NaN weights fail here; infinity is capped at Float.MAX_VALUE.
        require(weight > 0.0) { "invalid weight; must be greater than zero" }
        // The fill argument is passed on to the weight element.
        return v.f0_2(weight.coerceAtMost(Float.MAX_VALUE), fill)
    }
}
