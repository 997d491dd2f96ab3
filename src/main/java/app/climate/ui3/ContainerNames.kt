package app.climate.ui3

/** Other names the code gives the app container (LearningController). */
typealias DependencyFactory = LearningController

typealias ClimateService = LearningController
