/*
 * Maps UrlDBModel objects to rows of the URL_DBMODEL SQLite table for greenDAO: it creates and
 * drops the table, binds an entity's fields into insert or update statements, and rebuilds
 * entities from cursor rows. Column positions are fixed in three places that must agree: the
 * Properties ordinals, the CREATE TABLE column order, and the 1-based bind indexes, each being the
 * ordinal plus one. The url_list field goes through one shared StringConverter on write and on
 * read. Ids come from SQLite AUTOINCREMENT and are copied back into the entity after insert.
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
 * DAO for table "URL_DBMODEL".
*/
public class UrlDBModelDao extends AbstractDao<UrlDBModel, Long> {

    public static final String TABLENAME = "URL_DBMODEL";

    /**
     * Properties of entity UrlDBModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is this column's offset from the start of the entity in a cursor row, as
         * used in readEntity; the last argument is the SQL column name, so the key lives in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url_list = new Property(1, String.class, "url_list", false, "URL_LIST");
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
    }

    /**
     * One converter instance serves every read and write of this DAO, turning the list into one
     * string for the TEXT column and back into a list.
     */
    private final StringConverter url_listConverter = new StringConverter();

    public UrlDBModelDao(DaoConfig config) {
        super(config);
    }
    
    public UrlDBModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"URL_DBMODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL_LIST\" TEXT," + // 1: url_list
                "\"URI\" TEXT);"); // 2: uri
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"URL_DBMODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UrlDBModel entity) {
        // The statement may be reused, and a null field skips its bind, so without clearing first
        // the previous entity's value would stay bound at that index; cleared parameters bind as
        // SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<String> url_list = entity.getUrl_list();
        if (url_list != null) {
            stmt.bindString(2, url_listConverter.convertToDatabaseValue(url_list));
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UrlDBModel entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // both overloads must change together when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<String> url_list = entity.getUrl_list();
        if (url_list != null) {
            stmt.bindString(2, url_listConverter.convertToDatabaseValue(url_list));
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL there yields a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UrlDBModel readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL before it is read, so a NULL url_list stays null and is
        // never handed to the converter.
        UrlDBModel entity = new UrlDBModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : url_listConverter.convertToEntityProperty(cursor.getString(offset + 1)), // url_list
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // uri
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UrlDBModel entity, int offset) {
        // Refills an existing entity in place with the same NULL handling, overwriting all three
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl_list(cursor.isNull(offset + 1) ? null : url_listConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UrlDBModel entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so later updates and deletes by key
        // reach this row; an insert that returns row 7 sets id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UrlDBModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UrlDBModel entity) {
        // True once the entity carries an id, for example after updateKeyAfterInsert has set it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
