package com.solnora.climate.auto

import kotlinx.serialization.json.Json

// Skips unknown keys and coerces invalid input values.
val AutoJson = Json {
  ignoreUnknownKeys = true
  // Nulls for non-null fields with defaults, such as phase, decode as the default.
  coerceInputValues = true
}
