package com.solnora.climate.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.model.AnswerRepository;

/**
 * Room database; its single abstract accessor returns the AnswerRepository used for history.
 */
public abstract class HistoryDb extends RoomDatabase {
    public abstract AnswerRepository getDatabase();

    private static volatile HistoryDb instance;

    /** The one database of the process, in the file history.db. */
    public static HistoryDb get(Context context) {
        HistoryDb db = instance;
        if (db == null) {
            synchronized (HistoryDb.class) {
                db = instance;
                if (db == null) {
                    db = Room.databaseBuilder(context.getApplicationContext(), HistoryDb.class, "history.db").build();
                    instance = db;
                }
            }
        }
        return db;
    }

    /** The samples and changes of the history screen. */
    public AnswerRepository historyDao() {
        return getDatabase();
    }

    /** The answers of learning mode. */
    public AnswerRepository answerDao() {
        return getDatabase();
    }
}
