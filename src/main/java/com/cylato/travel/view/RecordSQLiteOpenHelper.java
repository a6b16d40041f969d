/*
 * Creates the local search-history database with a single records table holding an autoincrement
 * id and a name.
 */
package com.cylato.travel.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地搜索历史数据库：表 records(id, name)
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String NAME = "search_records.db";
    private static final int VERSION = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("create table records(id integer primary key autoincrement, name varchar(200))");
    }

    /**
     * Does nothing, so raising VERSION leaves an existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
