/*
 * Creates the SQLite database "effect" at version 1 with two tables of the same schema, Sticker
 * and Filter, each holding an autoincrement Id and text Type, Name and DirName columns.
 */
package com.bytedance.effectcam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDBHelper extends SQLiteOpenHelper {

    /**
     * OrderDao.deleteDataBase deletes the database by this name.
     */
    public final static String DB_NAME = "effect";
    public final static String FILTER_TABLE_NAME = "Filter";
    public final static String STICKER_TABLE_NAME = "Sticker";

    /**
     * onUpgrade does nothing, so raising this number leaves existing tables as they are.
     */
    private final static int DB_VERSION = 1;


    public OrderDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets onCreate run against a file that already has these tables without
        // failing.
        String stickerSql = "create table if not exists " + STICKER_TABLE_NAME +
                " (Id integer primary key AUTOINCREMENT, "
                + "Type text, Name text, DirName text)";

        String filterSql = "create table if not exists " + FILTER_TABLE_NAME +
                " (Id integer primary key AUTOINCREMENT, "
                + "Type text, Name text, DirName text)";

        db.execSQL(stickerSql);
        db.execSQL(filterSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
