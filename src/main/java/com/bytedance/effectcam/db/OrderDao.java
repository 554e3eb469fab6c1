/*
 * Reads and writes the Sticker and Filter tables; each method opens the database, does one
 * operation and closes it again. getResource turns rows into Effect objects grouped by Type.
 * initDB deletes the whole database and refills the sticker table with one row per package name.
 * isExists reports whether a name is present in a table.
 */
package com.bytedance.effectcam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.effectcam.utils.FileUtils;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderDao {

    private Context mContext;
    private OrderDBHelper mDBHelper;

    public OrderDao(Context context) {
        this.mContext = context;
        mDBHelper = new OrderDBHelper(mContext);
    }

    public LinkedHashMap<String, List<Effect>> getResource(String table) {
        String parentPath = FileUtils.getResourceDir(mContext);
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        LinkedHashMap<String, List<Effect>> map = new LinkedHashMap<>();

        // Distinct Type/Name pairs ordered by Type, so all rows of one type are adjacent; the loop
        // below depends on that order.
        Cursor cursor = db.query(true, table, new String[]{"Type", "Name"},
                null, null, null, null, "Type", null);
        while (cursor.moveToNext()) {
            // Rows (A,x),(A,y),(B,z): the outer loop sees A at row 0, the inner loop adds x and y
            // and stops on row 2, steps back to row 1, and the outer moveToNext then lands on B.
            String type = cursor.getString(cursor.getColumnIndex("Type"));
            if (!map.containsKey(type)) {
                List<Effect> list = new ArrayList<>();

                do {
                    Effect effect = new Effect();
                    effect.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    // The path is built from the resource directory and Name; the DirName column
                    // is not read here.
                    effect.setUnzipPath(new File(parentPath, cursor
                            .getString(cursor.getColumnIndex("Name"))).getPath());
                    // The id is the current time in milliseconds, not a database key.
                    effect.setEffectId(String.valueOf(System.currentTimeMillis()));
                    list.add(effect);
                } while (cursor.moveToNext() && cursor
                        .getString(cursor.getColumnIndex("Type"))
                        .equals(type));
                //回退一行，避免外层 moveToNext 跳过下一个 Type 的第一行
                cursor.moveToPrevious();
                map.put(type, list);
            }
        }
        // If the inner loop ran off the end, moveToPrevious returned to the last row, so the outer
        // moveToNext returns false and the loop ends here.
        cursor.close();
        db.close();
        return map;
    }

    public void insertData(String table, String type, String name, String dirName) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Type", type);
        values.put("Name", name);
        values.put("DirName", dirName);
        db.insert(table, null, values);
        values.clear();
        db.close();
    }

    public void deleteData(String table, String type, String name) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // Deletes every row that matches both type and name.
        db.delete(table, "Type = ? AND Name = ?", new String[]{type, name});
        db.close();
    }

    public boolean deleteDataBase() {

        // Removes the whole database file; the helper creates it again through onCreate on the
        // next open.
        return mContext.deleteDatabase(OrderDBHelper.DB_NAME);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public boolean initDB(List<String> absolutePathList, List<String> packageNames) {
        if (mDBHelper == null) {
            return false;
        }

        // Deleting first means getWritableDatabase rebuilds empty tables, so only the names
        // inserted below remain.
        deleteDataBase();
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < packageNames.size(); i++) {
                // Each package name becomes a Name under one fixed Type, bound as a parameter;
                // DirName is left null.
                db.execSQL("insert into " + OrderDBHelper.STICKER_TABLE_NAME + "(Type,Name)"
                            + " values ('本地贴纸', ?)", new Object[]{packageNames.get(i)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    public boolean isExists(String table, String name) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        boolean isExists = false;
        String[] projection = new String[]{"Type", "Name"};
        String selection = "Name = ?";
        String[] selectionArgs = new String[] {name};

        // True when the table has at least one row with that name, whatever its type.
        Cursor cursor = db.query(true, table, projection, selection, selectionArgs, null,
                null, "Type", null);
        if (cursor.getCount() > 0) {
            isExists = true;
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
        }
        return isExists;
    }
}
