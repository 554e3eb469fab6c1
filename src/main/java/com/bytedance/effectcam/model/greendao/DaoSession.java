/*
 * Holds one DAO per entity for a single session, each with its own copy of the shared
 * configuration, so identity caches are not shared between sessions. The constructor needs the map
 * built by DaoMaster, with entries for all five DAO classes; a missing entry makes the get call
 * return null and the clone throw. registerDao links each entity class to its DAO so the generic
 * session methods can dispatch by entity type.
 */
package com.bytedance.effectcam.model.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig faceInfoDaoConfig;
    private final DaoConfig scanEffectDaoConfig;
    private final DaoConfig scannedImageInfoDaoConfig;
    private final DaoConfig studioEffectDBModelDaoConfig;
    private final DaoConfig urlDBModelDaoConfig;

    private final FaceInfoDao faceInfoDao;
    private final ScanEffectDao scanEffectDao;
    private final ScannedImageInfoDao scannedImageInfoDao;
    private final StudioEffectDBModelDao studioEffectDBModelDao;
    private final UrlDBModelDao urlDBModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's config, which every other
        // session also clones.
        faceInfoDaoConfig = daoConfigMap.get(FaceInfoDao.class).clone();
        faceInfoDaoConfig.initIdentityScope(type);

        scanEffectDaoConfig = daoConfigMap.get(ScanEffectDao.class).clone();
        scanEffectDaoConfig.initIdentityScope(type);

        scannedImageInfoDaoConfig = daoConfigMap.get(ScannedImageInfoDao.class).clone();
        scannedImageInfoDaoConfig.initIdentityScope(type);

        studioEffectDBModelDaoConfig = daoConfigMap.get(StudioEffectDBModelDao.class).clone();
        studioEffectDBModelDaoConfig.initIdentityScope(type);

        urlDBModelDaoConfig = daoConfigMap.get(UrlDBModelDao.class).clone();
        urlDBModelDaoConfig.initIdentityScope(type);

        faceInfoDao = new FaceInfoDao(faceInfoDaoConfig, this);
        scanEffectDao = new ScanEffectDao(scanEffectDaoConfig, this);
        scannedImageInfoDao = new ScannedImageInfoDao(scannedImageInfoDaoConfig, this);
        studioEffectDBModelDao = new StudioEffectDBModelDao(studioEffectDBModelDaoConfig, this);
        urlDBModelDao = new UrlDBModelDao(urlDBModelDaoConfig, this);

        // Registration comes after every DAO exists, so each lookup by entity class finds a ready
        // DAO.
        registerDao(FaceInfo.class, faceInfoDao);
        registerDao(ScanEffect.class, scanEffectDao);
        registerDao(ScannedImageInfo.class, scannedImageInfoDao);
        registerDao(StudioEffectDBModel.class, studioEffectDBModelDao);
        registerDao(UrlDBModel.class, urlDBModelDao);
    }
    
    /**
     * Empties the identity cache of each DAO, so later loads build fresh objects from the database
     * instead of returning ones cached earlier in this session; rows on disk are untouched.
     */
    public void clear() {
        faceInfoDaoConfig.clearIdentityScope();
        scanEffectDaoConfig.clearIdentityScope();
        scannedImageInfoDaoConfig.clearIdentityScope();
        studioEffectDBModelDaoConfig.clearIdentityScope();
        urlDBModelDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public FaceInfoDao getFaceInfoDao() {
        return faceInfoDao;
    }

    public ScanEffectDao getScanEffectDao() {
        return scanEffectDao;
    }

    public ScannedImageInfoDao getScannedImageInfoDao() {
        return scannedImageInfoDao;
    }

    public StudioEffectDBModelDao getStudioEffectDBModelDao() {
        return studioEffectDBModelDao;
    }

    public UrlDBModelDao getUrlDBModelDao() {
        return urlDBModelDao;
    }

}
