/*
 * Holds one unit of work over the database with its own copy of the entity DAO config. The
 * constructor clones the master's config, attaches an identity scope of the requested type, builds
 * the DAO around it and registers it for the entity class. clear empties that scope.
 */
package com.garmerix.opsbuyer.models;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig oneSitePropertyManagmentCompanyDaoConfig;

    private final OneSitePropertyManagmentCompanyDao oneSitePropertyManagmentCompanyDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> 
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope, so caching in one session leaves the
        // master's map and other sessions untouched.
        oneSitePropertyManagmentCompanyDaoConfig = daoConfigMap.get(OneSitePropertyManagmentCompanyDao.class).clone();
        oneSitePropertyManagmentCompanyDaoConfig.initIdentityScope(type);

        oneSitePropertyManagmentCompanyDao = new OneSitePropertyManagmentCompanyDao(oneSitePropertyManagmentCompanyDaoConfig, this);

        registerDao(OneSitePropertyManagmentCompany.class, oneSitePropertyManagmentCompanyDao);
    }
    
    /**
     * Emptying the identity scope makes later loads build fresh entities from the database instead
     * of returning cached instances.
     */
    public void clear() {
        oneSitePropertyManagmentCompanyDaoConfig.getIdentityScope().clear();
    }

    public OneSitePropertyManagmentCompanyDao getOneSitePropertyManagmentCompanyDao() {
        return oneSitePropertyManagmentCompanyDao;
    }

}
