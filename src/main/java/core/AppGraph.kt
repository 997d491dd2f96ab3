package core

import app.climate.ui3.LearningController

/** The app container that ClimateApp builds: the same class as LearningController. */
typealias AppGraph = LearningController
