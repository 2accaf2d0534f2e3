/*
 * Maps DbAnalysis entities onto the DB_ANALYSIS table: an integer row key, a mobile string, and
 * the AnalysisBean stored as JSON text through AnalysisBeanConverter. greenDAO calls bindValues to
 * fill insert and update statements, and readEntity and readKey to rebuild entities from a cursor.
 * It calls updateKeyAfterInsert to copy the new row id back. Column positions agree everywhere:
 * ordinals 0 to 2 in Properties, bind indices 1 to 3 and cursor offsets offset+0 to offset+2.
 */
package com.elnorio.paizhaoshiwu.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnorio.paizhaoshiwu.db.bean.AnalysisBeanConverter;
import com.elnorio.paizhaoshiwu.db.bean.DbAnalysis;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * description：表数据处理
 */
public class DbAnalysisDao extends AbstractDao<DbAnalysis, Long> {

    public static final String TABLENAME = "DB_ANALYSIS";

    /**
     * Properties of entity DbAnalysis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must match the cursor offsets and bind
         * indices below; the key maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true,
                "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile",
                false, "MOBILE");
        public final static Property AnalysisBean = new Property(2, String.class,
                "analysisBean", false, "ANALYSIS_BEAN");
    }

    /**
     * One converter per DAO instance serves both writes and reads of the ANALYSIS_BEAN column.
     */
    private final AnalysisBeanConverter analysisBeanConverter = new AnalysisBeanConverter();

    public DbAnalysisDao(DaoConfig config) {
        super(config);
    }

    public DbAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; without
        // it, creating an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_ANALYSIS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MOBILE\" TEXT," + // 1: mobile
                "\"ANALYSIS_BEAN\" TEXT);"); // 2: analysisBean
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_ANALYSIS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbAnalysis entity) {
        // Statements are reused, so clearing first matters: an unbound null field becomes NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        AnalysisBean analysisBean = entity.getAnalysisBean();
        if (analysisBean != null) {
            stmt.bindString(3, analysisBeanConverter.convertToDatabaseValue(analysisBean));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbAnalysis entity) {
        // Same binding as the overload above, for greenDAO paths that pass a raw Android
        // SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        AnalysisBean analysisBean = entity.getAnalysisBean();
        if (analysisBean != null) {
            stmt.bindString(3, analysisBeanConverter.convertToDatabaseValue(analysisBean));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DbAnalysis readEntity(Cursor cursor, int offset) {
        // offset lets the entity start anywhere in a wider cursor row; with offset 3, id, mobile
        // and JSON come from columns 3, 4 and 5. A NULL JSON column gives a null AnalysisBean
        // without calling Gson.
        DbAnalysis entity = new DbAnalysis( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
                cursor.isNull(offset + 2) ? null : analysisBeanConverter.convertToEntityProperty(cursor.getString(offset + 2)) // analysisBean
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DbAnalysis entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnalysisBean(cursor.isNull(offset + 2) ? null : analysisBeanConverter.convertToEntityProperty(cursor.getString(offset + 2)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DbAnalysis entity, long rowId) {
        // Writing the row id back lets the same object later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DbAnalysis entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DbAnalysis entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true enables update() on existing rows, which AnalysisImpl.updateOne relies
        // on.
        return true;
    }

}
