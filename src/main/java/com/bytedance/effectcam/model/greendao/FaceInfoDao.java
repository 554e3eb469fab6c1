/*
 * Maps FaceInfo objects to the FACE_INFO table. createTable and dropTable manage the schema,
 * bindValues writes an entity into an insert or update statement, and readKey and readEntity
 * rebuild it from a cursor row. Column order is fixed by the Properties ordinals 0 to 2. The bind
 * positions (ordinal plus one) and the cursor offsets both follow that order.
 */
package com.bytedance.effectcam.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FaceInfoDao extends AbstractDao<FaceInfo, Long> {

    public static final String TABLENAME = "FACE_INFO";

    /**
     * The last argument of each Property is the SQL column name; its ordinal must match the
     * column's position in the CREATE TABLE statement.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
    }

    public FaceInfoDao(DaoConfig config) {
        super(config);
    }

    public FaceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 2: timestamp
        // The unique index on TIMESTAMP means two rows with the same timestamp cannot both be
        // stored; the second insert fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FACE_INFO_TIMESTAMP_DESC ON \"FACE_INFO\"" +
                " (\"TIMESTAMP\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FaceInfo entity) {
        // Clearing first matters because the statement is reused: a null id or path is simply left
        // unbound, and without this it would carry the previous entity's value instead of NULL. An
        // unbound id reaches the INTEGER PRIMARY KEY as NULL, so SQLite assigns the next row id.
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
    protected final void bindValues(DatabaseStatement stmt, FaceInfo entity) {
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
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code works
        // when other columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FaceInfo readEntity(Cursor cursor, int offset) {
        FaceInfo entity = new FaceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getLong(offset + 2) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FaceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // TIMESTAMP is declared NOT NULL, so it is read without a null check into the primitive
        // field.
        entity.setTimestamp(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FaceInfo entity, long rowId) {
        // Copies the SQLite row id into the entity so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FaceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FaceInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
