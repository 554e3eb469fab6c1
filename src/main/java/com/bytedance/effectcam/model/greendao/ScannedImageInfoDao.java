/*
 * Stores ScannedImageInfo records in the SCANNED_IMAGE_INFO table through the same AbstractDao
 * hooks as ScanEffectDao. Properties ordinals, createTable column order, bind indexes (ordinal
 * plus one) and readEntity offsets must stay aligned. A unique index on TIMESTAMP allows at most
 * one record per timestamp value, and updateKeyAfterInsert copies the assigned row id back into
 * the entity.
 */
package com.bytedance.effectcam.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCANNED_IMAGE_INFO".
*/
public class ScannedImageInfoDao extends AbstractDao<ScannedImageInfo, Long> {

    public static final String TABLENAME = "SCANNED_IMAGE_INFO";

    /**
     * Properties of entity ScannedImageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        /**
         * Primitive long, so the column is NOT NULL and always bound; values must be unique
         * because of the index created in createTable.
         */
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
    }


    public ScannedImageInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ScannedImageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Reused for the index statement so a repeated call with ifNotExists true skips both
        // statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index created after the table is UNIQUE on TIMESTAMP in descending order, so
        // inserting a second row with an equal timestamp fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"SCANNED_IMAGE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 2: timestamp
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SCANNED_IMAGE_INFO_TIMESTAMP_DESC ON \"SCANNED_IMAGE_INFO\"" +
                " (\"TIMESTAMP\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the timestamp index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCANNED_IMAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScannedImageInfo entity) {
        // Clearing first makes a null path bind as NULL instead of a previous entity's value; a
        // null id likewise stays NULL so SQLite assigns one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // Always bound since a primitive long cannot be null; an unset timestamp is stored as 0,
        // so two unset records collide on the unique index.
        stmt.bindLong(3, entity.getTimestamp());
    }

    /**
     * Same bindings as the SQLiteStatement overload; keep both in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScannedImageInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getTimestamp());
    }

    @Override
    public Long getKey(ScannedImageInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(ScannedImageInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads id, path and timestamp from columns offset, offset + 1 and offset + 2; timestamp has
     * no null check because its column is NOT NULL.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ScannedImageInfo readEntity(Cursor cursor, int offset) {
        ScannedImageInfo entity = new ScannedImageInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getLong(offset + 2) // timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScannedImageInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
     }
    
    /**
     * Writes the row id assigned on insert back into the entity so it now has a key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScannedImageInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
}
