/*
 * Builds the greenDAO session for the DbAnalysis table. The constructor clones this DAO's config,
 * gives it the requested identity scope and creates the DAO. It then registers that DAO, so
 * generic session calls on DbAnalysis entities and getDbAnalysisDao reach the same object.
 */
package com.elnorio.paizhaoshiwu.db;

import com.elnorio.paizhaoshiwu.db.bean.DbAnalysis;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * description：数据库表管理
 */
public class DaoSession extends AbstractDaoSession {

    private final DbAnalysisDao dbAnalysisDao;

    private final DaoConfig dbAnalysisDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);
        // The clone gives this session its own identity cache; a map without a DbAnalysisDao entry
        // throws a NullPointerException here.
        dbAnalysisDaoConfig = daoConfigMap.get(DbAnalysisDao.class).clone();
        dbAnalysisDaoConfig.initIdentityScope(type);
        dbAnalysisDao = new DbAnalysisDao(dbAnalysisDaoConfig, this);
        registerDao(DbAnalysis.class, dbAnalysisDao);
    }

    /**
     * Empties only the in-memory identity cache, so later reads reload entities from the database;
     * table rows are untouched.
     */
    public void clear() {
        dbAnalysisDaoConfig.clearIdentityScope();
    }

    public DbAnalysisDao getDbAnalysisDao() {
        return dbAnalysisDao;
    }
}
