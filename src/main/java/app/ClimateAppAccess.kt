package app

import android.content.Context
import com.solnora.climate.ClimateApp
import core.AppGraph

/** The app container, reached from any context of this app. */
fun Context.climateApp(): AppGraph = (applicationContext as ClimateApp).graph
