/*
 * Singleton wrapper around the greenDAO ScanEffectDao taken from the application's DAO session.
 * The save methods for StudioEffect and Effect insert a row only when none has the same real id,
 * then trim the table to Constants.DB_MAX_EFFECT_COUNT rows. getAll returns the loaded rows in
 * reverse order.
 */
package com.bytedance.effectcam.db;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.model.greendao.ScanEffect;
import com.bytedance.effectcam.model.greendao.ScanEffectDao;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanEffectDBHelper {

    private ScanEffectDao mDao;

    private ScanEffectDBHelper()
    {
        mDao = EffectApplication.getInstance().getDaosession().getScanEffectDao();
    }

    /**
     * Created eagerly when the class loads, so EffectApplication and its DAO session must be ready
     * before getInstance is first called.
     */
    private static ScanEffectDBHelper sDBHelper = new ScanEffectDBHelper();

    public static ScanEffectDBHelper getInstance()
    {
        return sDBHelper;
    }

    private Long find(String realId)
    {
        // The lookup is by Real_id; the save methods below insert only when it returns null, which
        // keeps one row per real id through them.
        ScanEffect result = mDao
                .queryBuilder()
                .where(ScanEffectDao.Properties.Real_id.eq(realId))
                .unique();
        return result == null ? null : result.getId();
    }

    public Long find(StudioEffect data)
    {
        return find(data.getId());
    }

    public Long find(Effect data)
    {
        return find(data.getId());
    }

    /**
     * Returns true only when a new row was written; an effect already stored leaves the table
     * unchanged.
     */
    public boolean save(StudioEffect data) {
        if (find(data) == null) {
            save(ScanEffect.valueOf(data));
            // 懒删除 数据量大时一定要注意不能放开销特别大的懒删除里面
            clearByLimit();
            return true;
        }
        return false;
    }

    public boolean save(Effect data) {
        if (find(data) == null) {
            save(ScanEffect.valueOf(data));
            // 懒删除 数据量大时一定要注意不能放开销特别大的懒删除里面
            clearByLimit();
            return true;
        }
        return false;
    }

    private void clearByLimit() {
        List<ScanEffect> list = mDao.loadAll();
        int size = list.size();
        //超出上限的数量，即需要删掉多少个
        int excess = size - Constants.DB_MAX_EFFECT_COUNT;
        // With 53 rows, excess is 3 and the first three loaded rows are deleted; at 50 rows or
        // fewer nothing is deleted.
        for(int i=0;i<excess;i++){
            mDao.delete(list.get(i));
        }
    }

    /**
     * Skips both the duplicate check and the trimming; greenDAO's save inserts or updates
     * depending on whether the entity has a key.
     */
    public void save(ScanEffect effect) {
        mDao.save(effect);
    }

    private void update(ScanEffect effect, Long id) {
        effect.setId(id);
        mDao.update(effect);
    }

    public List<ScanEffect> getAll() {
        List<ScanEffect> list = mDao.loadAll();
        // Reversed in place, so the last row loaded comes first.
        Collections.reverse(list);
        return list == null ? new ArrayList<ScanEffect>() : list;
    }
}
