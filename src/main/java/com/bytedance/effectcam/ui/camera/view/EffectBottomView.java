/*
 * Shows a sticker panel: a horizontal strip of type tabs above a pager whose pages are five-column
 * sticker grids, one per type in mStickerModel.getTypes(). Tab i, page contentViews[i] and
 * adapters[i] all describe the same type, so the lists are rebuilt together and kept
 * index-aligned. Tapping a sticker selects it on its own page, clears the selection on every other
 * page and posts MSG_SET_STICKER carrying the sticker model to the handler, downloading the effect
 * first when needed. The feature helper's update listener rebuilds tabs, pages and pager when the
 * model is replaced, and refresh inserts or selects an effect from outside the panel.
 */
package com.bytedance.effectcam.ui.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.model.StickerModel;
import com.bytedance.effectcam.model.StickerTypeModel;
import com.bytedance.effectcam.model.helper.FeatureHelper;
import com.bytedance.effectcam.ui.camera.adapter.EffectViewPagerAdapter;
import com.bytedance.effectcam.ui.camera.adapter.StickerAdapter;
import com.bytedance.effectcam.ui.camera.adapter.StickerTypesAdapter;
import com.bytedance.effectcam.ui.camera.adapter.WrapGridLayoutManager;
import com.bytedance.effectcam.ui.camera.model.ConnectModel;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EffectBottomView extends LinearLayout {
    private static final String TAG = "lqy";

    private Context mContext;
    private ImageView clearImg;
    private ViewPager viewPager;
    private StickerTypesAdapter typesAdapter;
    private RecyclerView typesRec;

    private List<View> contentViews;
    private List<StickerAdapter> adapters;

    private OnClearEffectListener mOnClearEffectListener;
    private UpdateStickerListener updateStickerListener;

    private StickerModel mStickerModel;
    private FeatureHelper mFeatureHelper;

    /**
     * Receives each MSG_SET_STICKER message built from the sticker model; it comes from the
     * ConnectModel, so public methods need the ConnectModel constructor.
     */
    private Handler mHandler;

    /**
     * Maps an effect id to the grid row where its download began, so the fetch callbacks can clear
     * that row's loading mark.
     */
    private HashMap<String, Integer> loadStickerMap;

    public EffectBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * The model is read from the helper before init(), because initEvent() builds every tab and
     * page from it.
     */
    public EffectBottomView(Context context, ConnectModel connectModel) {
        super(context);
        this.mContext = context;
        this.mHandler = connectModel.getHandler();
        this.mFeatureHelper = connectModel.getFeatureHelper();
        mStickerModel = mFeatureHelper.getStickerModel();
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_bottom_sticker, this, true);
        clearImg = findViewById(R.id.img_clear);
        viewPager = findViewById(R.id.vp_sticker);
        typesRec = findViewById(R.id.rec_sticker_type);
        contentViews = new ArrayList<>();
        adapters = new ArrayList<>();
        loadStickerMap = new HashMap<>();
        // Inflated from a layout, the view has no ConnectModel and so no models to show.
        if (mFeatureHelper != null) {
            initEvent();
        }
    }
    /**
     * Grids are built before initViewPager() because the pager adapter wraps contentViews; on each
     * model update the same rebuild runs again and only then is updateStickerListener told.
     */
    private void initEvent() {
        initStickerRecyclerView();
        initTypesRecyclerView();
        initViewPager();
        mFeatureHelper.registerUpdateListener(Constants.STICKER_PANEL, (baseFeatureModel) -> {
            mStickerModel = (StickerModel) baseFeatureModel;
            initTypesRecyclerView();
            initStickerRecyclerView();
            initViewPager();
            if (updateStickerListener != null) {
                updateStickerListener.update();
            }
        });
    }
    private void initStickerAdapters() {
        for (int i = 0; i < adapters.size(); i++) {
            initOneStickerAdapter(adapters.get(i), i);
        }
    }
    /**
     * Both lists are cleared together to stay aligned; with no types they stay empty and the pager
     * gets no pages.
     */
    private void initStickerRecyclerView() {
        contentViews.clear();
        adapters.clear();
        if (mStickerModel.getTypes().isEmpty()) {
            return;
        }
        initStickerRecyclerViews();
        initStickerAdapters();
    }

    /**
     * Types [A, B] give grids and adapters at 0 and 1, matching tabs 0 and 1 and pages 0 and 1.
     */
    private void initStickerRecyclerViews() {
        for(String name : mStickerModel.getTypes()){
            StickerAdapter adapter = new StickerAdapter(mContext);
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutManager(new WrapGridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setData(mStickerModel.getTypeData(name));
            contentViews.add(recyclerView);
            adapters.add(adapter);
        }
    }

    /**
     * A fresh tab adapter is made on every call, with tab 0 selected; a tab click moves the pager
     * to the same index.
     */
    private void initTypesRecyclerView() {
        List<StickerTypeModel> typeModelList = mStickerModel.getStickerTypeModel();
        typesAdapter = new StickerTypesAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typesRec.setLayoutManager(linearLayoutManager);
        typesRec.setAdapter(typesAdapter);
        typesAdapter.setData(typeModelList);
        typesAdapter.setCurrentSelectPosition(0);
        typesAdapter.setOnItemClickedListener((stickerTypeModel, holder) -> {
            final int index = holder.getAdapterPosition();
            final String name = stickerTypeModel.getTypeName();
            Log.d(TAG, "onItemClicked: " + index + " " + name);
            String eventName = "";
            // Only these two fixed type names log an analytics event; any other tab just switches
            // page.
            if (name.equals("\u5386\u53f2")) {
                eventName = "cam_click_sticker_history";
                AppBuryUtil.bury(eventName);
            } else if (name.equals("\u63a8\u8350")) {
                eventName = "cam_click_sticker_recommend";
                AppBuryUtil.bury(eventName);
            }
            typesAdapter.setCurrentSelectPosition(index);
            viewPager.setCurrentItem(index);
        });
    }

    /**
     * Swiping pages moves the tab highlight, the reverse of the tab click handler.
     */
    private void initViewPager() {
        EffectViewPagerAdapter pagerAdapter = new EffectViewPagerAdapter(contentViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                typesAdapter.setCurrentSelectPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * -1 leaves no item selected in any grid.
     */
    private void resetAdapters() {
        for (StickerAdapter adapter : adapters) {
            adapter.setCurrentSelectPosition(-1);
        }
    }

    /**
     * Linear search comparing ids with equals; returns -1 when no entry matches.
     */
    public int getIndex(List<Effect> list, Effect effect) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(effect.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * fatherIndex is this adapter's page index, captured so a tap can clear the selection on every
     * other page.
     */
    public void initOneStickerAdapter(StickerAdapter adapter, int fatherIndex) {
        adapter.setOnItemClickedListener((effect, holder) -> {
            final int sonIndex = holder.getAdapterPosition();
            adapter.setCurrentSelectPosition(sonIndex);
            for (int i = 0; i < adapters.size(); i++) {
                if(fatherIndex != i)
                    adapters.get(i).setCurrentSelectPosition(-1);
            }
            // The model is updated before any branch, so every path below posts this same model
            // object.
            mStickerModel.setSticker(effect);
            // MSG_SET_STICKER carries the sticker model to the handler.
            final Message message = mHandler.obtainMessage(Constants.MSG_SET_STICKER);
            // An empty id marks the no-sticker entry: the model is cleared and posted at once, and
            // the loading mark at row 0 is removed.
            if(TextUtils.isEmpty(effect.getId())) {
                adapter.removeCurrentLoadPosition(0);
                mStickerModel.clear();
                message.obj = mStickerModel;
                message.sendToTarget();
                return;
            }
            message.obj = mStickerModel;
            // With no file URL, or an effect already downloaded, the model is posted without
            // fetching.
            if(effect.getFileUrl() == null || mFeatureHelper.isEffectDownload(effect)) {
                message.sendToTarget();
                return;
            }
            // Records the row before fetching so the callback can find and clear its loading mark.
            loadStickerMap.put(effect.getId(), sonIndex);
            adapter.setCurrentLoadPosition(sonIndex);
            mFeatureHelper.fetchEffect(effect, new EffectStatusListener() {
                @Override
                public void onStart(final Effect effect) {
                }

                @Override
                public void onSuccess(final Effect effect) {
                    // The message is posted only when the row stored for this id still equals the
                    // row this fetch started from.
                    if(null == loadStickerMap) return;
                    final int index = loadStickerMap.get(effect.getId());
                    adapter.removeCurrentLoadPosition(index);
                    if(index == sonIndex){
                        mStickerModel.setSticker(effect);   // the download has set its unzip path
                        message.sendToTarget();
                    }
                }

                @Override
                public void onFail(final Effect effect, EffectException exception) {
                    // On failure the loading mark is cleared but no message is posted.
                    if (exception.getException() != null) {
                        exception.getException().printStackTrace();
                    }
                    if(null == loadStickerMap) return;
                    final int index = loadStickerMap.get(effect.getId());
                    adapter.removeCurrentLoadPosition(index);
                }
            });
        });
    }

    /**
     * 手动刷新贴纸
     * @param effect
     */
    public void refresh(final Effect effect, final String typeName) {
        // For a type already shown, the effect is either selected where it already sits or
        // inserted at the front of that page.
        if (mStickerModel.getTypes().contains(typeName)) {
            final StickerAdapter adapter = adapters.get(mStickerModel.getTypes().indexOf(typeName));
            final List<Effect> list = adapter.getListData();
            final int sonIndex = getIndex(list, effect);
            if (sonIndex >= 0) {
                // Selection is removed on every page before the found row is selected.
                for (StickerAdapter stickerAdapter : adapters) {
                    stickerAdapter.removeCurrentSelectPosition();
                }
                adapter.setCurrentSelectPosition(sonIndex);
            } else {
                // New effects go to the front; e.g. with a limit of N, a full list of N grows to
                // N+1 and its last row is dropped.
                list.add(0, effect);
                adapter.removeCurrentSelectPosition();
                adapter.setCurrentSelectPosition(0);
                adapter.notifyDataSetChanged();
                int size = list.size();
                // list最多存放50个历史记录
                if (size > Constants.DB_MAX_EFFECT_COUNT) {
                    list.remove(size - 1);
                    adapter.notifyItemRemoved(size - 1);
                }
            }
        } else {
            // A new type goes at index 0, or at the end when it is TYPE_HISTORY.
            int index = 0;
            if (Constants.TYPE_HISTORY.equals(typeName)) {
                index = mStickerModel.getTypes().size();
            }
            List<Effect> stickerList = new ArrayList<>();
            stickerList.add(effect);
            // Each insert below runs only when that list's size is at most index, so a history tab
            // is appended and index 0 is filled only in an empty list.
            if (mStickerModel.getTypes().size() <= index) {
                mStickerModel.getTypes().add(index, typeName);
                mStickerModel.getStickerData().put(typeName, stickerList);
            }
            if (typesAdapter.getListData().size() <= index) {
                typesAdapter.getListData().add(index, new StickerTypeModel(typeName, "", ""));
                typesAdapter.setCurrentSelectPosition(-1);
                typesAdapter.notifyDataSetChanged();
            }
            StickerAdapter adapter = new StickerAdapter(mContext);
            adapter.setData(stickerList);
            initOneStickerAdapter(adapter, index);
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutManager(new WrapGridLayoutManager(mContext, 5, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            if (contentViews.size() <= index) {
                contentViews.add(index, recyclerView);
            }
            if (adapters.size() <= index) {
                adapters.add(index, adapter);
            }
            // The pager gets a fresh adapter over contentViews so the new page appears, then the
            // tab, page and first sticker are selected.
            viewPager.removeAllViews();
            EffectViewPagerAdapter pagerAdapter = new EffectViewPagerAdapter(contentViews);
            viewPager.setAdapter(pagerAdapter);
            typesAdapter.setCurrentSelectPosition(index);
            viewPager.setCurrentItem(index);
            adapter.setCurrentSelectPosition(0);
        }
    }

    /**
     * The unzipPath of the effect's row on the history page, found by its id.
     * @param effect
     */
    public void refreshCurrentPath(Effect effect) {
        // refreshHistory has put the current studio effect on the history page.
        List<Effect> list = adapters.get(mStickerModel.getTypes().indexOf(Constants.TYPE_HISTORY)).getListData();
        // The effect must already be in the history list, since a -1 index makes get throw.
        list.get(getIndex(list, effect)).setUnzipPath(effect.getUnzipPath());
    }

    /**
     * The clear button gets its click handler only here, so before this call tapping it does
     * nothing.
     */
    public void setOnClearEffectListener(OnClearEffectListener listener) {
        this.mOnClearEffectListener = listener;
        // Clearing notifies the listener, sends an emptied model as MSG_SET_STICKER, then leaves no
        // item selected on any page.
        clearImg.setOnClickListener(v -> {
            if(mOnClearEffectListener != null) {
                mOnClearEffectListener.onClearEffect();
            }
            Message message = mHandler.obtainMessage(Constants.MSG_SET_STICKER);
            mStickerModel.clear();
            message.obj = mStickerModel;
            message.sendToTarget();
            resetAdapters();
        });
    }

    public void setUpdateStickerListener(UpdateStickerListener listener) {
        this.updateStickerListener = listener;
    }

    /**
     * An unknown name falls back to page 0; only the pager moves here, and the tab follows through
     * onPageSelected.
     */
    public void switchViewPager(String typeName) {
        List<String> stickerTypes = mStickerModel.getTypes();
        int index = 0;
        for (int i = 0; i < stickerTypes.size(); i++) {
            if (stickerTypes.get(i).equals(typeName)) {
                index = i;
                break;
            }
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * Called on a clear tap, before the model is emptied and posted.
     */
    public interface OnClearEffectListener {
        void onClearEffect();
    }

    /**
     * Called after a model update has rebuilt the tabs and pages.
     */
    public interface UpdateStickerListener {
        void update();
    }
}
