/*
 * Maps OneSitePropertyManagmentCompany entities to a table with two nullable INTEGER columns: an
 * autoincrement primary key PK and a unique ID. DaoMaster calls the static createTable and
 * dropTable. greenDAO calls bindValues when writing, readKey and readEntity for cursor rows, and
 * updateKeyAfterInsert to copy the new row id into the entity. The pk field is the identity key,
 * and isEntityUpdateable allows updates.
 */
package com.garmerix.opsbuyer.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ONE_SITE_PROPERTY_MANAGMENT_COMPANY".
*/
public class OneSitePropertyManagmentCompanyDao extends AbstractDao<OneSitePropertyManagmentCompany, Long> {

    public static final String TABLENAME = "ONE_SITE_PROPERTY_MANAGMENT_COMPANY";

    /**
     * Properties of entity OneSitePropertyManagmentCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal used with the cursor offset below;
         * the true flag marks Pk as the primary key.
         */
        public final static Property Pk = new Property(0, Long.class, "pk", true, "PK");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
    };


    public OneSitePropertyManagmentCompanyDao(DaoConfig config) {
        super(config);
    }
    
    public OneSitePropertyManagmentCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same optional "IF NOT EXISTS " prefix goes on the table and on both index
        // statements, so a repeated create with ifNotExists true does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ONE_SITE_PROPERTY_MANAGMENT_COMPANY\" (" + //
                "\"PK\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"ID\" INTEGER UNIQUE );"); // 1: id
        db.execSQL("CREATE INDEX " + constraint + "IDX_ONE_SITE_PROPERTY_MANAGMENT_COMPANY_ID ON ONE_SITE_PROPERTY_MANAGMENT_COMPANY" +
                " (\"ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ONE_SITE_PROPERTY_MANAGMENT_COMPANY_ID_DESC ON ONE_SITE_PROPERTY_MANAGMENT_COMPANY" +
                " (\"ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONE_SITE_PROPERTY_MANAGMENT_COMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OneSitePropertyManagmentCompany entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite stores as NULL
        // instead of a value from the previous entity. With a null pk on insert, SQLite assigns
        // the next autoincrement value.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // ID is UNIQUE, so inserting two rows with the same non-null id breaks the constraint,
            // while several NULL ids are allowed.
            stmt.bindLong(2, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset allows these columns to sit after others in a joined cursor; with offset 3, pk is
        // read from column 3 and id from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OneSitePropertyManagmentCompany readEntity(Cursor cursor, int offset) {
        OneSitePropertyManagmentCompany entity = new OneSitePropertyManagmentCompany( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OneSitePropertyManagmentCompany entity, int offset) {
        entity.setPk(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(OneSitePropertyManagmentCompany entity, long rowId) {
        // The SQLite row id becomes the entity's pk, so later updates and deletes find the same
        // row.
        entity.setPk(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OneSitePropertyManagmentCompany entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
