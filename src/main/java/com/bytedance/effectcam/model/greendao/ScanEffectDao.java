/*
 * Maps ScanEffect objects to rows of the SCAN_EFFECT table and back, supplying the hooks
 * AbstractDao calls for inserts, updates, loads and key handling. The Properties ordinals, the
 * column order in createTable, the statement indexes in bindValues (ordinal plus one) and the
 * cursor offsets in readEntity must all stay in the same order. Three list fields are each stored
 * as one TEXT column through StringConverter instances held by the DAO, and the boolean is stored
 * as 0 or 1. After an insert, updateKeyAfterInsert writes the new row id back into the entity so
 * later updates and deletes can find it.
 */
package com.bytedance.effectcam.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bytedance.effectcam.db.StringConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCAN_EFFECT".
*/
public class ScanEffectDao extends AbstractDao<ScanEffect, Long> {

    public static final String TABLENAME = "SCAN_EFFECT";

    /**
     * Properties of entity ScanEffect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The only primary key, marked by the true flag; its column is named _id rather than ID,
         * while the other columns use the upper-cased property name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Hint = new Property(2, String.class, "hint", false, "HINT");
        public final static Property Sdk_version = new Property(3, String.class, "sdk_version", false, "SDK_VERSION");
        public final static Property App_version = new Property(4, String.class, "app_version", false, "APP_VERSION");
        public final static Property File_url = new Property(5, String.class, "file_url", false, "FILE_URL");
        public final static Property Icon_url = new Property(6, String.class, "icon_url", false, "ICON_URL");
        /**
         * REAL_ID carries a unique index (see createTable), so two rows may not share the same
         * non-null value.
         */
        public final static Property Real_id = new Property(7, String.class, "real_id", false, "REAL_ID");
        public final static Property Effect_id = new Property(8, String.class, "effect_id", false, "EFFECT_ID");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        /**
         * Typed as String to match the TEXT column, while the entity holds a List<String> that
         * typesConverter turns into that text; Tags (15) and Children (18) work the same way.
         */
        public final static Property Types = new Property(10, String.class, "types", false, "TYPES");
        public final static Property Device_platform = new Property(11, String.class, "device_platform", false, "DEVICE_PLATFORM");
        public final static Property ZipPath = new Property(12, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property UnzipPath = new Property(13, String.class, "unzipPath", false, "UNZIP_PATH");
        /**
         * Stored in an INTEGER NOT NULL column: bindValues writes 1 or 0, and readEntity treats
         * any non-zero value as true.
         */
        public final static Property Downloaded = new Property(14, boolean.class, "downloaded", false, "DOWNLOADED");
        public final static Property Tags = new Property(15, String.class, "tags", false, "TAGS");
        public final static Property Tags_updated_at = new Property(16, String.class, "tags_updated_at", false, "TAGS_UPDATED_AT");
        public final static Property Hint_icon = new Property(17, String.class, "hint_icon", false, "HINT_ICON");
        public final static Property Children = new Property(18, String.class, "children", false, "CHILDREN");
        /**
         * Primitive int, so the column is NOT NULL and an unset entity value is stored as 0.
         */
        public final static Property Effect_type = new Property(19, int.class, "effect_type", false, "EFFECT_TYPE");
        public final static Property Parent = new Property(20, String.class, "parent", false, "PARENT");
    }

    /**
     * One converter per list field, each turning a List<String> into the bound text and back in
     * readEntity; a null list never reaches a converter, it is left unbound and read back as null.
     */
    private final StringConverter typesConverter = new StringConverter();
    private final StringConverter tagsConverter = new StringConverter();
    private final StringConverter childrenConverter = new StringConverter();

    public ScanEffectDao(DaoConfig config) {
        super(config);
    }
    
    public ScanEffectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index statement, so with ifNotExists true a repeated
        // call skips both the table and the index instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor positions read in readEntity and the parameter
        // indexes in bindValues; AUTOINCREMENT makes SQLite assign a fresh id whenever _id is NULL
        // on insert and never reuse one from a deleted row. The unique index that follows rejects
        // a second row with the same real_id, while rows whose real_id is NULL do not conflict
        // with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_EFFECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"HINT\" TEXT," + // 2: hint
                "\"SDK_VERSION\" TEXT," + // 3: sdk_version
                "\"APP_VERSION\" TEXT," + // 4: app_version
                "\"FILE_URL\" TEXT," + // 5: file_url
                "\"ICON_URL\" TEXT," + // 6: icon_url
                "\"REAL_ID\" TEXT," + // 7: real_id
                "\"EFFECT_ID\" TEXT," + // 8: effect_id
                "\"TYPE\" TEXT," + // 9: type
                "\"TYPES\" TEXT," + // 10: types
                "\"DEVICE_PLATFORM\" TEXT," + // 11: device_platform
                "\"ZIP_PATH\" TEXT," + // 12: zipPath
                "\"UNZIP_PATH\" TEXT," + // 13: unzipPath
                "\"DOWNLOADED\" INTEGER NOT NULL ," + // 14: downloaded
                "\"TAGS\" TEXT," + // 15: tags
                "\"TAGS_UPDATED_AT\" TEXT," + // 16: tags_updated_at
                "\"HINT_ICON\" TEXT," + // 17: hint_icon
                "\"CHILDREN\" TEXT," + // 18: children
                "\"EFFECT_TYPE\" INTEGER NOT NULL ," + // 19: effect_type
                "\"PARENT\" TEXT);"); // 20: parent
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SCAN_EFFECT_REAL_ID ON \"SCAN_EFFECT\"" +
                " (\"REAL_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's indexes along with it; without ifExists, dropping a missing
        // table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_EFFECT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from entity, binding Properties ordinal n at
     * index n + 1 because SQLite parameters start at 1. Null object fields are skipped, so they
     * end up as SQL NULL.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanEffect entity) {
        // Statements are reused across entities, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite pick the new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(3, hint);
        }
 
        String sdk_version = entity.getSdk_version();
        if (sdk_version != null) {
            stmt.bindString(4, sdk_version);
        }
 
        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(5, app_version);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(6, file_url);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(7, icon_url);
        }
 
        String real_id = entity.getReal_id();
        if (real_id != null) {
            stmt.bindString(8, real_id);
        }
 
        String effect_id = entity.getEffect_id();
        if (effect_id != null) {
            stmt.bindString(9, effect_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        java.util.List<String> types = entity.getTypes();
        if (types != null) {
            // Only a null list is skipped; an empty list still goes through typesConverter and is
            // stored as whatever text it returns.
            stmt.bindString(11, typesConverter.convertToDatabaseValue(types));
        }
 
        String device_platform = entity.getDevice_platform();
        if (device_platform != null) {
            stmt.bindString(12, device_platform);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(13, zipPath);
        }
 
        String unzipPath = entity.getUnzipPath();
        if (unzipPath != null) {
            stmt.bindString(14, unzipPath);
        }
        // The boolean has no null case, so it is always bound, true as 1 and false as 0, matching
        // the NOT NULL column.
        stmt.bindLong(15, entity.getDownloaded() ? 1L: 0L);
 
        java.util.List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tagsConverter.convertToDatabaseValue(tags));
        }
 
        String tags_updated_at = entity.getTags_updated_at();
        if (tags_updated_at != null) {
            stmt.bindString(17, tags_updated_at);
        }
 
        String hint_icon = entity.getHint_icon();
        if (hint_icon != null) {
            stmt.bindString(18, hint_icon);
        }
 
        java.util.List<String> children = entity.getChildren();
        if (children != null) {
            stmt.bindString(19, childrenConverter.convertToDatabaseValue(children));
        }
        // Always bound because effect_type is a primitive int; ordinal 19 goes to parameter 20.
        stmt.bindLong(20, entity.getEffect_type());
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(21, parent);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement type; both must bind
     * the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanEffect entity) {
        // Cleared for the same reason as above, so null fields do not keep a previous entity's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(3, hint);
        }
 
        String sdk_version = entity.getSdk_version();
        if (sdk_version != null) {
            stmt.bindString(4, sdk_version);
        }
 
        String app_version = entity.getApp_version();
        if (app_version != null) {
            stmt.bindString(5, app_version);
        }
 
        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(6, file_url);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(7, icon_url);
        }
 
        String real_id = entity.getReal_id();
        if (real_id != null) {
            stmt.bindString(8, real_id);
        }
 
        String effect_id = entity.getEffect_id();
        if (effect_id != null) {
            stmt.bindString(9, effect_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        java.util.List<String> types = entity.getTypes();
        if (types != null) {
            stmt.bindString(11, typesConverter.convertToDatabaseValue(types));
        }
 
        String device_platform = entity.getDevice_platform();
        if (device_platform != null) {
            stmt.bindString(12, device_platform);
        }
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(13, zipPath);
        }
 
        String unzipPath = entity.getUnzipPath();
        if (unzipPath != null) {
            stmt.bindString(14, unzipPath);
        }
        stmt.bindLong(15, entity.getDownloaded() ? 1L: 0L);
 
        java.util.List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tagsConverter.convertToDatabaseValue(tags));
        }
 
        String tags_updated_at = entity.getTags_updated_at();
        if (tags_updated_at != null) {
            stmt.bindString(17, tags_updated_at);
        }
 
        String hint_icon = entity.getHint_icon();
        if (hint_icon != null) {
            stmt.bindString(18, hint_icon);
        }
 
        java.util.List<String> children = entity.getChildren();
        if (children != null) {
            stmt.bindString(19, childrenConverter.convertToDatabaseValue(children));
        }
        stmt.bindLong(20, entity.getEffect_type());
 
        String parent = entity.getParent();
        if (parent != null) {
            stmt.bindString(21, parent);
        }
    }

    /**
     * Returns null both for a null entity and for one not yet stored, since id stays null until
     * updateKeyAfterInsert or a load sets it.
     */
    @Override
    public Long getKey(ScanEffect entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads entity without a null check, so unlike getKey it requires a non-null entity.
     */
    @Override
    public boolean hasKey(ScanEffect entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao to update existing rows of this entity by id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new ScanEffect from the cursor's current row, reading Properties ordinal k at
     * column offset + k; for example, with offset 3 the id comes from column 3 and downloaded from
     * column 17. Nullable columns check isNull first so a SQL NULL becomes Java null rather than
     * 0.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ScanEffect readEntity(Cursor cursor, int offset) {
        // Arguments follow the ScanEffect constructor order, which must match ordinals 0 to 20;
        // downloaded and effect_type skip the null check because their columns are NOT NULL.
        ScanEffect entity = new ScanEffect( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hint
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sdk_version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // app_version
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // file_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // real_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // effect_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : typesConverter.convertToEntityProperty(cursor.getString(offset + 10)), // types
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // device_platform
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // zipPath
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unzipPath
            cursor.getShort(offset + 14) != 0, // downloaded
            cursor.isNull(offset + 15) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 15)), // tags
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tags_updated_at
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // hint_icon
            cursor.isNull(offset + 18) ? null : childrenConverter.convertToEntityProperty(cursor.getString(offset + 18)), // children
            cursor.getInt(offset + 19), // effect_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // parent
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity using the same offsets and null handling as the
     * readEntity above, so both must change together.
     */
    @Override
    public void readEntity(Cursor cursor, ScanEffect entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHint(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSdk_version(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApp_version(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFile_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReal_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEffect_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTypes(cursor.isNull(offset + 10) ? null : typesConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setDevice_platform(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setZipPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnzipPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any non-zero stored value reads as true; bindValues only writes 0 or 1.
        entity.setDownloaded(cursor.getShort(offset + 14) != 0);
        entity.setTags(cursor.isNull(offset + 15) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setTags_updated_at(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHint_icon(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChildren(cursor.isNull(offset + 18) ? null : childrenConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setEffect_type(cursor.getInt(offset + 19));
        entity.setParent(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * Receives the row id SQLite assigned on insert and stores it in the entity, so a later update
     * or delete of the same object targets that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScanEffect entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the primary key at offset + 0, as readEntity does, returning null for a NULL
     * column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
}
