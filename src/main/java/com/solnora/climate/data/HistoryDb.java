package com.solnora.climate.data;

import androidx.room.RoomDatabase;

import app.model.AnswerRepository;

/**
 * Room database; its single abstract accessor returns the AnswerRepository used for history.
 */
public abstract class HistoryDb extends RoomDatabase {
    public abstract AnswerRepository getDatabase();
}
