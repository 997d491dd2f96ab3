/*
 * Connects the HistoryDb Room database to its three tables: samples, changes and answers. The open
 * delegate handles the database when it opens. The invalidation tracker watches the three tables
 * for changes, and clearAllTables empties them. getDatabase hands out an AnswerRepository that is
 * built lazily on first use and reused after that. No auto-migrations or auto-migration specs are
 * declared, and AnswerRepository needs no type converters.
 */
package com.solnora.climate.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.model.AnswerRepository
import app.model.DeferredProvider
import app.model.HistoryDbOpenDelegate
import kotlin.reflect.KClass

/** Room's implementation of [HistoryDb], in the form room-compiler gives it: schema identity 11b0734085f96d15c1c55a1ccb9e4bd1. */
public class HistoryDb_Impl : HistoryDb() {
  /**
   * lazy runs the DeferredProvider at most once, on the first getDatabase call, and every later
   * call gets that same instance.
   */
  private val _answerRepository: Lazy<AnswerRepository> = lazy(DeferredProvider(this, 0) as () -> AnswerRepository)

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = HistoryDbOpenDelegate(this)
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Both maps are empty, so there are no shadow tables or views; only writes to these three
    // tables notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "samples", "changes", "answers")
  }

  public override fun clearAllTables() {
    // The false argument tells Room the tables have no foreign keys, so all three are simply
    // emptied.
    super.performClear(false, "samples", "changes", "answers")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AnswerRepository::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getDatabase(): AnswerRepository = _answerRepository.value

  /** Called by [HistoryDbOpenDelegate.onOpen], which lives outside this class. */
  internal fun initInvalidationTracker(connection: SQLiteConnection) {
    // Exposes the base class's tracker setup to the open delegate, so change tracking starts on
    // the connection it just opened.
    internalInitInvalidationTracker(connection)
  }
}
