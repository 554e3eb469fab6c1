/*
 * Builds and holds the app's feature models for sticker, filter, beauty and reshape, and refreshes
 * the sticker and filter models from the effect service. The constructor fills the local models,
 * then stores one EffectChannelListener per panel key in effectListenerMap: "default" for stickers
 * and "filter" for filters. refreshData asks EffectHelper whether each panel needs an update and
 * then fetches that panel's list either from the network or from cache. The panel's listener turns
 * the response into model data, and notifyEffectListDataChanged passes the model to every
 * OnEffectUpdateListener registered under the same key. Only those two keys are wired, so
 * registerUpdateListener ignores any other name.
 */
package com.bytedance.effectcam.model.helper;

import android.util.Log;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.db.OrderDao;
import com.bytedance.effectcam.db.ScanEffectDBHelper;
import com.bytedance.effectcam.model.BaseFeatureModel;
import com.bytedance.effectcam.model.BeautyModel;
import com.bytedance.effectcam.model.FilterModel;
import com.bytedance.effectcam.model.MusicEffectModel;
import com.bytedance.effectcam.model.ReshapeModel;
import com.bytedance.effectcam.model.StickerModel;
import com.bytedance.effectcam.model.greendao.ScanEffect;
import com.bytedance.effectcam.network.EffectHelper;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.effectcam.utils.StudioDBUtils;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelCheckListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.listener.FinishListener;
import com.ss.android.ugc.effectmanager.effect.listener.TagVersionListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeatureHelper {

    private static final String TAG = "FeatureHelper";

    /**
     * These model objects are created once in initData and afterwards changed in place by the
     * channel listeners, so a reference handed out by a getter also reflects later refreshes.
     */
    private StickerModel stickerModel;
    private FilterModel filterModel;
    private BeautyModel beautyModel;
    private MusicEffectModel musicEffectModel;
    private ReshapeModel reshapeModel;

    /**
     * Shared instance from EffectHelper.getInstance(); every update check, list fetch and effect
     * download in this class goes through it.
     */
    private EffectHelper mEffectHelper;
    //发生操作->数据更新->回调
    public interface OnEffectUpdateListener {
        /**
         * Receives the same model instance on every call, after its data has been replaced by a
         * fetch result.
         */
        void onUpdateSuccess(BaseFeatureModel model);
    }
    //面板 -> 更新回调列表
    private HashMap<String, List<OnEffectUpdateListener>> effectListUpdateListenerMap;

    /**
     * Both lists are also the values in effectListUpdateListenerMap, so a listener added to one of
     * them through registerUpdateListener is reached by notifyEffectListDataChanged.
     */
    private List<OnEffectUpdateListener> stickerUpdateListener;

    private List<OnEffectUpdateListener> filterUpdateListener;

    /**
     * Maps a panel key to the listener that turns that panel's fetch result into model data;
     * checkedEffectUpdate looks it up for both network and cache fetches.
     */
    private HashMap<String, EffectChannelListener> effectListenerMap;

    public FeatureHelper() {
        // initListener must run before refreshData, because the check callbacks read
        // effectListenerMap; calling it from the constructor ensures that order.
        mEffectHelper = EffectHelper.getInstance();
        initData();
        initListener();
    }

    /**
     * 检查是否有更新
     */
    private void checkedEffectUpdate(final String panel) {
        LogUtils.d(TAG, "check update " + panel);
        // Each outcome of the check, success or failure, leads to exactly one fetch, and every
        // fetch uses the same panel listener.
        mEffectHelper.checkEffectUpdate(panel, new ChannelCheckListener() {
            @Override
            public void checkChannelSuccess(boolean needUpdate) {
                LogUtils.d(TAG, "checkUpdate: " + panel + needUpdate);
                if (needUpdate) {
                    //更新
                    mEffectHelper.fetchEffectListFromNet(panel, effectListenerMap.get(panel), false);
                } else {
                    //生效
                    mEffectHelper.fetchEffectListFromCache(panel, effectListenerMap.get(panel));
                }
            }

            @Override
            public void checkChannelFailed(EffectException e) {
                // A failed check falls back to the cached list instead of fetching nothing.
                if (e.getException() != null) {
                    e.getException().printStackTrace();
                }
                //生效
                mEffectHelper.fetchEffectListFromCache(panel, effectListenerMap.get(panel));
            }
        });
    }
   //获取本地资源
    private LinkedHashMap<String, List<Effect>> getResourceFromDB() {
        // Only the sticker failure path calls this; the LinkedHashMap it returns keeps the stored
        // category order, and that order carries into the model.
        OrderDao orderDao = new OrderDao(EffectApplication.getInstance());
        return orderDao.getResource("Sticker");
    }

    private void initBeautyData() {
        // Beauty has a single type whose name maps to the beauty resource directory, and curType 0
        // selects that first and only entry.
        beautyModel = new BeautyModel();
        List<String> types = new ArrayList<>();
        Map<String, String> name2Resource = new HashMap<>();
        types.add("B612");
        name2Resource.put("B612", FileUtils.BEAUTY_12_DIR);
        beautyModel.setTypes(types);
        beautyModel.setCurType(0);
        beautyModel.setName2Resource(name2Resource);
    }
    //初始化本地数据
    private void initData() {
        initFilterData();
        initBeautyData();
        initMusicEffectData();
        initReshapeData();
        initStickerData();
    }

    /**
     * The filter and sticker models start empty and are filled only by the channel listeners after
     * refreshData.
     */
    private void initFilterData() {
        filterModel = new FilterModel();
    }

    private void initReshapeData() {
        // Same single-type setup as beauty, with curType 0 selecting the only reshape type and its
        // resource directory.
        reshapeModel = new ReshapeModel();
        Map<String, String> name2Resource = new HashMap<>();
        List<String> types = new ArrayList<>();
        types.add("大脸瘦脸一类");
        name2Resource.put("大脸瘦脸一类", FileUtils.RESHAPE_DIR_NAME);
        reshapeModel.setTypes(types);
        reshapeModel.setCurType(0);
        reshapeModel.setName2Resource(name2Resource);
    }

    private void initStickerData() {
        stickerModel = new StickerModel();
    }

    private void initMusicEffectData() {
    }

    private void initListener() {
        effectListUpdateListenerMap = new HashMap<>();

        stickerUpdateListener = new ArrayList<>();

        filterUpdateListener = new ArrayList<>();

        // notifyEffectListDataChanged looks names up in this map, so only these two keys can be
        // notified.
        effectListUpdateListenerMap.put("default", stickerUpdateListener);
        effectListUpdateListenerMap.put("filter", filterUpdateListener);


        effectListenerMap = new HashMap<>();
        //默认面板
        effectListenerMap.put("default", new EffectChannelListener() {
            @Override
            public void onSuccess(final EffectChannelResponse effectChannelResponse) {
                Log.d(TAG, "fetch sticker list success");

                // Builds three parallel collections: one map entry per category, plus one normal
                // and one selected icon URL per category in the same order, with an empty string
                // where a category has no icon.
                LinkedHashMap<String, List<Effect>> name2Resource = new LinkedHashMap<>();
                List<String> iconList = new ArrayList<>();
                List<String> selectedList = new ArrayList<>();

                //扫一扫
                List<Effect> scanFaceResources =
                        ScanEffect.list2EffectLists( ScanEffectDBHelper.getInstance().getAll());

                // The scan category is the first map entry and has no icon, so each icon list gets
                // an empty string to stay aligned.
                name2Resource.put(Constants.TYPE_SCAN, scanFaceResources);

                iconList.add("");
                selectedList.add("");



                // When the server returns categories, each becomes its own entry; when it returns
                // none, all effects go under the single TYPE_RECOMMOND entry. For example,
                // categories A and B give the keys TYPE_SCAN, A, B, TYPE_HISTORY and four entries
                // in each icon list.
                if (!effectChannelResponse.getCategoryResponseList().isEmpty()) {
                    //二级分类
                    for (EffectCategoryResponse item
                            : effectChannelResponse.getCategoryResponseList()) {

                        name2Resource.put(item.getName(), item.getTotalEffects());
                        // Whether the normal icon is present decides both entries; the selected
                        // URL is taken as given.
                        if (item.getIcon_normal_url() != null){
                            iconList.add(item.getIcon_normal_url());
                            selectedList.add(item.getIcon_selected_url());
                        }else {
                            iconList.add("");
                            selectedList.add("");
                        }
                    }
                } else {
                    name2Resource.put(Constants.TYPE_RECOMMOND,
                            effectChannelResponse.getAllCategoryEffects());

                    iconList.add("");
                    selectedList.add("");
                }

                // 历史
                List<Effect> historyEffects = StudioDBUtils.studioEffectsToEffects( StudioDBUtils.getStudioEffectList());
                // History built from the local studio records is the last entry, again with empty
                // icons, so both lists keep the same length as the map.
                name2Resource.put(Constants.TYPE_HISTORY, historyEffects);

                iconList.add("");
                selectedList.add("");

                stickerModel.setData(name2Resource);
                stickerModel.setNormalIcons(iconList);
                stickerModel.setSelectIcons(selectedList);

                // Listeners receive stickerModel only after all three setters have run, so data
                // and icons change together.
                notifyEffectListDataChanged("default", stickerModel);
            }

            @Override
            public void onFail(EffectException e) {
                Log.e("djjowfy","get sticker failed");
                LogUtils.d(TAG,"get sticker failed");
                if (e.getException() != null) {
                    e.getException().printStackTrace();
                }
                LinkedHashMap<String, List<Effect>> name2Resource = new LinkedHashMap<>();
                List<String> iconList = new ArrayList<>();
                List<String> selectedList = new ArrayList<>();

                // On failure the categories come only from the local database copy, without the
                // scan and history entries, with one empty icon pair per stored category; three
                // stored categories give two lists of three empty strings.
                LinkedHashMap<String, List<Effect>> resources = getResourceFromDB();
                name2Resource.putAll(resources);
                int max = resources.size();
                while (max-->0) {
                    iconList.add("");
                    selectedList.add("");
                }
                stickerModel.setData(name2Resource);
                stickerModel.setNormalIcons(iconList);
                stickerModel.setSelectIcons(selectedList);
                notifyEffectListDataChanged("default", stickerModel);
            }
        });
        //滤镜面板
        effectListenerMap.put("filter", new EffectChannelListener() {
            @Override
            public void onSuccess(EffectChannelResponse effectChannelResponse) {
                LogUtils.d(TAG,"get filter success");
                // The filter panel is flat, so the effects of all categories are kept as one list.
                filterModel.setData(effectChannelResponse.getAllCategoryEffects());

                for (Effect each : filterModel.getData()) {
                    // Each filter not yet present is passed to fetchEffect; its callbacks only
                    // print a failure and never touch the model, so they do not change what
                    // listeners see.
                    if (each != null && !isEffectDownload(each)) {
                        fetchEffect(each, new EffectStatusListener() {
                            @Override
                            public void onStart(Effect effect) {
                            }

                            @Override
                            public void onSuccess(Effect effect) {
                            }

                            @Override
                            public void onFail(Effect effect, EffectException e) {
                                if (e.getException() != null) { e.getException().printStackTrace();}
                            }
                        });
                    }
                }
                notifyEffectListDataChanged("filter", filterModel);
            }
            @Override
            public void onFail(EffectException e) {
                // A failed filter fetch leaves filterModel as it was and notifies no one.
                LogUtils.d(TAG,"get filter failed");
                if (e.getException() != null) {
                    e.getException().printStackTrace();
                }
            }
        });
    }

    /**
     * Calls each listener registered under the name, in the order they were registered.
     */
    private void notifyEffectListDataChanged(String name, BaseFeatureModel model) {
        for (OnEffectUpdateListener listener : effectListUpdateListenerMap.get(name)) {
            listener.onUpdateSuccess(model);
        }
    }

    /**
     * Runs the update check for both panels; the results reach the models through the listeners in
     * effectListenerMap.
     */
    public void refreshData() {
        checkedEffectUpdate("default");
        checkedEffectUpdate("filter");
    }

    /**
     * A null listener or any name other than default or filter is dropped without notice, and a
     * listener added twice is notified twice.
     */
    public void registerUpdateListener(String name, OnEffectUpdateListener listener) {
        if (listener != null) {
            List<OnEffectUpdateListener> listeners = null;
            switch (name) {
                case "default":
                    listeners = stickerUpdateListener;
                    break;
                case "filter":
                    listeners = filterUpdateListener;
                    break;
                default:
                    return;
            }
            listeners.add(listener);
        }
    }

    public void updateTag(String panel, String version, FinishListener finishListener) {
        mEffectHelper.updateTag(panel, version, finishListener);
    }

    public void isTagUpdate(String panel, String version, TagVersionListener listener) {
        mEffectHelper.isTagUpdated(panel, version, listener);
    }

    public StickerModel getStickerModel() {
        return stickerModel;
    }

    public FilterModel getFilterModel() {
        return filterModel;
    }

    public BeautyModel getBeautyModel() {
        return beautyModel;
    }

    public ReshapeModel getReshapeModel() {
        return reshapeModel;
    }


    public void fetchEffect(Effect effect, EffectStatusListener effectStatusListener) {
        LogUtils.d(TAG,"fetchEffect");
        mEffectHelper.fetchEffect(effect, effectStatusListener);
    }

    /**
     * Asks EffectHelper whether the effect already exists; the filter listener uses this to skip
     * effects that are already present.
     */
    public boolean isEffectDownload(Effect effect) {
        boolean exists =  mEffectHelper.checkEffectExist(effect);
        LogUtils.d(TAG,"isEffectDownload" + exists);
        return exists;
    }

}
