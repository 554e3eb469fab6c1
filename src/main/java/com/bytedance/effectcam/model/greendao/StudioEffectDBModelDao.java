/*
 * Maps StudioEffectDBModel entities to rows of one SQLite table for greenDAO. Columns 0 to 8
 * follow the Properties ordinals, the types list is stored as one TEXT value through
 * typesConverter, and the _id column is the Long key. greenDAO calls bindValues to write,
 * readEntity and readKey to load, and attachEntity to give each loaded entity this DAO's session
 * so its icon relation can be resolved.
 */
package com.bytedance.effectcam.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.effectcam.db.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDIO_EFFECT_DBMODEL".
 */
public class StudioEffectDBModelDao extends AbstractDao<StudioEffectDBModel, Long> {

    public static final String TABLENAME = "STUDIO_EFFECT_DBMODEL";

    /**
     * Properties of entity StudioEffectDBModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor index relative to offset. The bind index in
         * bindValues is one more, since statement parameters start at 1. Example: Types is ordinal
         * 5, so it is read at offset + 5 and bound at 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EId = new Property(1, String.class, "eId", false, "E_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Hint = new Property(3, String.class, "hint", false, "HINT");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Types = new Property(5, String.class, "types", false, "TYPES");
        public final static Property Updated_at = new Property(6, String.class, "updated_at", false, "UPDATED_AT");
        public final static Property UnzipPath = new Property(7, String.class, "unzipPath", false, "UNZIP_PATH");
        public final static Property IconId = new Property(8, Long.class, "iconId", false, "ICON_ID");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then hands null to every
     * entity, and getIcon_url on such an entity throws.
     */
    private DaoSession daoSession;

    /**
     * Turns the List<String> of types into the single TEXT column and back; one instance serves
     * all rows of this DAO.
     */
    private final StringConverter typesConverter = new StringConverter();

    public StudioEffectDBModelDao(DaoConfig config) {
        super(config);
    }

    public StudioEffectDBModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left untouched instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the _id of deleted rows. ICON_ID stores the icon
        // row's key as a plain integer, with no constraint declared.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDIO_EFFECT_DBMODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"E_ID\" TEXT," + // 1: eId
                "\"NAME\" TEXT," + // 2: name
                "\"HINT\" TEXT," + // 3: hint
                "\"TYPE\" TEXT," + // 4: type
                "\"TYPES\" TEXT," + // 5: types
                "\"UPDATED_AT\" TEXT," + // 6: updated_at
                "\"UNZIP_PATH\" TEXT," + // 7: unzipPath
                "\"ICON_ID\" INTEGER);"); // 8: iconId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDIO_EFFECT_DBMODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudioEffectDBModel entity) {
        // Null fields are skipped rather than bound. Clearing first makes them bind as NULL
        // instead of keeping a value from the previous entity when the statement is reused.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eId = entity.getEId();
        if (eId != null) {
            stmt.bindString(2, eId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(4, hint);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        List<String> types = entity.getTypes();
        if (types != null) {
            // Only a null list is stored as NULL; any other list, even an empty one, goes through
            // the converter.
            stmt.bindString(6, typesConverter.convertToDatabaseValue(types));
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(7, updated_at);
        }

        String unzipPath = entity.getUnzipPath();
        if (unzipPath != null) {
            stmt.bindString(8, unzipPath);
        }

        Long iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindLong(9, iconId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudioEffectDBModel entity) {
        // Same bindings as the overload above, for Android's own SQLiteStatement; both must be
        // changed together when a column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String eId = entity.getEId();
        if (eId != null) {
            stmt.bindString(2, eId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(4, hint);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        List<String> types = entity.getTypes();
        if (types != null) {
            stmt.bindString(6, typesConverter.convertToDatabaseValue(types));
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(7, updated_at);
        }

        String unzipPath = entity.getUnzipPath();
        if (unzipPath != null) {
            stmt.bindString(8, unzipPath);
        }

        Long iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindLong(9, iconId);
        }
    }

    /** Lets the entity resolve its icon through this session. */
    @Override
    protected final void attachEntity(StudioEffectDBModel entity) {
        // Setting the session lets getIcon_url load the icon lazily. Entities built without the
        // DAO have no session, and their getIcon_url throws.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0, the _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StudioEffectDBModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same reader works when
        // the cursor holds other columns before them. Each NULL column becomes null rather than 0
        // or an empty string.
        StudioEffectDBModel entity = new StudioEffectDBModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : typesConverter.convertToEntityProperty(cursor.getString(offset + 5)),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StudioEffectDBModel entity, int offset) {
        // Refills an existing instance in place, column by column, in the same order as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHint(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypes(cursor.isNull(offset + 5) ? null : typesConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setUpdated_at(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnzipPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIconId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(StudioEffectDBModel entity, long rowId) {
        // The SQLite rowid is the _id, since an INTEGER PRIMARY KEY column aliases it, so the new
        // id is written back to the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StudioEffectDBModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StudioEffectDBModel entity) {
        // A null id marks an entity not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this entity in place.
        return true;
    }

}
