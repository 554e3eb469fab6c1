/*
 * Stores and reads recently used studio effects in the greenDAO database, keeping at most 50 rows
 * and returning them newest first by updated_at. The static DAOs are taken from EffectApplication
 * when the class loads, so the application instance must exist before any method here is used.
 * insert() writes through studioEffectToDBModel, which also inserts an icon row, and then trims
 * the oldest row together with its unzipped files. Reads go through studioEffectFromDBModel, and
 * the studioEffectToEffect helpers turn the results into Effect objects. Both read methods
 * overwrite the shared studioEffectDBModelList field.
 */
package com.bytedance.effectcam.utils;

import android.util.Log;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.model.greendao.DaoSession;
import com.bytedance.effectcam.model.greendao.StudioEffectDBModel;
import com.bytedance.effectcam.model.greendao.StudioEffectDBModelDao;
import com.bytedance.effectcam.model.greendao.UrlDBModel;
import com.bytedance.effectcam.model.greendao.UrlDBModelDao;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

import java.util.ArrayList;
import java.util.List;

public class StudioDBUtils {
    private static List<StudioEffectDBModel> studioEffectDBModelList;
    private static DaoSession session = EffectApplication.getInstance().getDaosession();
    private static StudioEffectDBModelDao dbModelDao = session.getStudioEffectDBModelDao();
    private static UrlDBModelDao modelDao = session.getUrlDBModelDao();
    //    获取最近贴纸特效
    public static StudioEffect getLastEffect(){
        studioEffectDBModelList = dbModelDao.queryBuilder().orderDesc(StudioEffectDBModelDao.Properties.Updated_at).list();
        // Unlike getStudioEffectList, this returns the newest row even when it is older than 30
        // days.
        if (studioEffectDBModelList.size() > 0) {
            StudioEffect studioEffect = studioEffectFromDBModel(studioEffectDBModelList.get(0));
            Log.v("zy","返回Id" + studioEffect.getId());
            return studioEffect;
        } else {
            Log.v("zy","数据库为空");
            return null;
        }
    }

    public static List<StudioEffect> getStudioEffectList() {
        studioEffectDBModelList = dbModelDao.queryBuilder().orderDesc(StudioEffectDBModelDao.Properties.Updated_at).list();
        Log.v("zy","读取数据库"+studioEffectDBModelList.size());
        List<StudioEffect> studioEffects = new ArrayList<>();
        for (StudioEffectDBModel dbModel : studioEffectDBModelList) {
            // At most 50 effects are returned, and rows skipped as expired do not count toward
            // this limit.
            if (studioEffects.size() >= 50) {
                break;
            }
            if(!ifTimeOut(dbModel.getUpdated_at())) {
                studioEffects.add(studioEffectFromDBModel(dbModel));
            }
        }
        return studioEffects;
    }

    public static boolean ifTimeOut(String time) {
        //毫秒
        Long nowTime = System.currentTimeMillis();
        // time must be epoch milliseconds written as a decimal string; null or non-numeric text
        // makes parseLong throw NumberFormatException. The 30L below makes the limit a long,
        // because 2,592,000,000 ms would overflow an int. Example: a row updated 31 days ago
        // counts as timed out, while one updated 29 days ago does not.
        Long longTime = Long.parseLong(time);
        //设置30天有效期
        if (nowTime - longTime > 30L * 24 * 3600 * 1000){
            return true;
        } else {
            return false;
        }
    }

    public synchronized static void insert(StudioEffect effect) {
//        先查询有无相同id，有的话进行覆盖
        List<StudioEffectDBModel> dbModels = dbModelDao.queryBuilder().where(StudioEffectDBModelDao.Properties.EId.eq(effect.getId())).list();
        // Reusing the existing row's primary key makes save() update that row, while a null key
        // makes it insert a new one. Repeated inserts of the same effect id therefore keep a
        // single row.
        Long id = null;
        if (!dbModels.isEmpty()) {
            StudioEffectDBModel dbModel = dbModels.get(0);
            id = dbModel.getId();
        }
        StudioEffectDBModel model = studioEffectToDBModel(effect);
        model.setId(id);
        dbModelDao.save(model);

//        检查数据库有无超出50条
        int size = (int)dbModelDao.queryBuilder().count();
        // Each insert adds at most one row, so removing one row is enough to get back to 50.
        // Example: with 51 rows, list.get(50) is the row with the oldest updated_at.
        if (size > 50) {
            List<StudioEffectDBModel> list = dbModelDao.queryBuilder().orderDesc(StudioEffectDBModelDao.Properties.Updated_at).list();
//            删除最后一条
            StudioEffectDBModel mModel = list.get(size - 1);
            dbModelDao.delete(mModel);
//            删除对应文件
            FileUtils.deleteFile(mModel.getUnzipPath());
        }
    }

    /**
     * Only the icon URL, unzip path, id and updated_at are restored; hint, name, type and types
     * are left unset here.
     */
    public static StudioEffect studioEffectFromDBModel(StudioEffectDBModel dbModel) {
        StudioEffect studioEffect = new StudioEffect();
        studioEffect.setIconUrl(urlModelFromDBModel(dbModel.getIcon_url()));
        studioEffect.setUnzipPath(dbModel.getUnzipPath());
        studioEffect.setId(dbModel.getEId());
        studioEffect.setUpdated_at(dbModel.getUpdated_at());
        return studioEffect;
    }

    public static StudioEffectDBModel studioEffectToDBModel(StudioEffect studioEffect) {
        StudioEffectDBModel dbModel = new StudioEffectDBModel();
        // Inserts the icon row immediately, under the next id the table gives, before the model
        // itself is saved; the icon URL must not be null.
        UrlDBModel urlDBModel = urlModelToDBModel(studioEffect.getIconUrl());

        modelDao.insert(urlDBModel);
        dbModel.setIcon_url(urlDBModel);

        dbModel.setUnzipPath(studioEffect.getUnzipPath());
        dbModel.setEId(studioEffect.getId());
        dbModel.setUpdated_at(studioEffect.getUpdated_at());

        dbModel.setHint(studioEffect.getHint());
        dbModel.setName(studioEffect.getName());
        dbModel.setType(studioEffect.getType());
        dbModel.setUpdated_at(studioEffect.getUpdated_at());

        if (studioEffect.getTypes() != null) {
            List<String> types = new ArrayList<>();
            for (String type : studioEffect.getTypes()) {
                types.add(type);
            }
            dbModel.setTypes(types);
        }

        return dbModel;
    }

    public static Effect studioEffectToEffect(StudioEffect studioEffect) {
        Effect result = new Effect();
        result.setHint(studioEffect.getHint());
        result.setIconUrl(studioEffect.getIconUrl());
//        设置解压地址
        result.setUnzipPath(studioEffect.getUnzipPath());
        result.setId(studioEffect.getId());
        result.setName(studioEffect.getName());
        result.setType(studioEffect.getType());
        // Types are copied into a new list so the Effect does not share the StudioEffect's list,
        // while the icon UrlModel is passed on as the same object.
        if (studioEffect.getTypes() != null) {
            List<String> types = new ArrayList<>();
            for (String type : studioEffect.getTypes()) {
                types.add(type);
            }
            result.setTypes(types);
        }
        result.setTagsUpdatedAt(studioEffect.getTagsUpdatedAt());
        return result;
    }

    public static List<Effect> studioEffectsToEffects(List<StudioEffect> studioEffects) {
        List<Effect> result = new ArrayList<>();
        for (StudioEffect studioEffect : studioEffects) {
            result.add(studioEffectToEffect(studioEffect));
        }
        return result;
    }



    public static UrlModel urlModelFromDBModel(UrlDBModel dbModel) {
        // A row without an icon gives null, not an empty UrlModel.
        if (dbModel == null) {
            return null;
        }
        UrlModel urlModel = new UrlModel();
        urlModel.setUri(dbModel.getUri());
        urlModel.setUrlList(dbModel.getUrl_list());
        return urlModel;
    }

    public static UrlDBModel urlModelToDBModel(UrlModel urlModel) {
        // urlModel must be non-null.
        UrlDBModel dbModel = new UrlDBModel();
        dbModel.setUri(urlModel.getUri());
        dbModel.setUrl_list(urlModel.getUrlList());
        return dbModel;
    }
}
