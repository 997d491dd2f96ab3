package app.climate.ui3

/** Moves between the tabs: mainContent's navigator is [IndexHolder] (tab state and open routes). */
typealias TabNavigator = IndexHolder
