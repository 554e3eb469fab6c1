/*
 * Builds a three-page bottom panel for the camera: a horizontal filter list, whitening and
 * smoothing sliders, and eye and cheek reshape sliders, switched by three tab labels over a
 * ViewFlipper. Each user change becomes a Message on the handler taken from the ConnectModel,
 * carrying the FilterModel, BeautyModel or ReshapeModel obtained from the FeatureHelper, so the
 * receiver reads the new values from that model. Slider positions are saved through SPUtil under
 * the slider's key number and restored at construction, falling back to defaults chosen by
 * AppVersionController.isGlobal(). The reset labels restore those defaults, optionally after a
 * confirmation dialog whose suppression flag lives in the default shared preferences.
 */
package com.bytedance.effectcam.ui.camera.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.BaseRecyclerAdapter;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.model.BaseFeatureModel;
import com.bytedance.effectcam.model.BeautyModel;
import com.bytedance.effectcam.model.FilterModel;
import com.bytedance.effectcam.model.ReshapeModel;
import com.bytedance.effectcam.model.helper.FeatureHelper;
import com.bytedance.effectcam.product.AppVersionController;
import com.bytedance.effectcam.ui.camera.adapter.FilterAdapter;
import com.bytedance.effectcam.ui.camera.model.ConnectModel;
import com.bytedance.effectcam.utils.SPUtil;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.HashMap;

public class BeautyBottomView extends LinearLayout implements View.OnClickListener {
    private TextView filterTabTxt, beautyTabTxt;
    private TextView reshapeTabTxt;
    private ViewFlipper contentFl;
    private Context mContext;
    private View filterView;
    private View beautyView;
    private View reshapeView;
    private SeekBar mWhiteSeekBar, mSmoothSeekBar,
            mBigEyeSeekBar, mCheekSeekBar, mSharpSeekBar;
    /**
     * These numbers tag each OnProgressChangedListener with the slider it serves, and
     * String.valueOf turns them into SPUtil keys, so the whitening value is stored under "0" and
     * the cheek value under "3".
     */
    private static final int KEY_BEAUTY = 0;
    private static final int KEY_SMOOTH = 1;
    private static final int KEY_EYES = 2;
    private static final int KEY_CHEEK = 3;
    private static final int KEY_TYPE = 4;
    private static final int KEY_SHARP = 5;
    /**
     * Boolean kept in the default shared preferences; once true, a reset skips the confirmation
     * dialog.
     */
    private static final String PREF_KEY_DONT_SHOW_AGAIN = "dont_show_again";

    private ReshapeModel mReshapeModel;
    private Handler mHandler;

    private FilterModel mFilterModel;
    private BeautyModel mBeautyModel;
    private FeatureHelper mFeatureHelper;

    private FilterAdapter filterAdapter;
    /**
     * Maps an effect id to the list position clicked when its download started; the download
     * callback reads it back to decide whether the finished filter should still be applied.
     */
    private HashMap<String, Integer> loadFilterMap;

    private TextView mBeautyResetText;
    private TextView mReshapeResetText;
    private SPUtil spUtil;

    /**
     * The handler and the three models must be set before init(), because the page builders read
     * mFilterModel, register on mFeatureHelper and, through setProgress, post to mHandler.
     */
    public BeautyBottomView(Context context, ConnectModel connectModel) {
        super(context);
        this.mHandler = connectModel.getHandler();
        mContext = context;
        mFeatureHelper = connectModel.getFeatureHelper();
        mFilterModel = mFeatureHelper.getFilterModel();
        mReshapeModel = mFeatureHelper.getReshapeModel();
        mBeautyModel = mFeatureHelper.getBeautyModel();
        init();
    }

    /**
     * Leaves the handler and models null and inflates nothing; only the ConnectModel constructor
     * builds the panel.
     */
    public BeautyBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_bottom_beauty, this, true);
        filterTabTxt = findViewById(R.id.txt_tab_filter);
        beautyTabTxt = findViewById(R.id.txt_tab_beauty);
        reshapeTabTxt = findViewById(R.id.txt_tab_reshape);
        contentFl = findViewById(R.id.frame_content);
        // Created before the page builders run, since they read the saved slider values from it.
        spUtil = new SPUtil(mContext, getClass().getSimpleName());
        // The order of these calls fixes the ViewFlipper child indexes (filter 0, beauty 1,
        // reshape 2) that onClick and setDisplayedChild(0) below depend on.
        initFilterView();
        initBeautyView();
        initReshapeView();
        filterTabTxt.setOnClickListener(this);
        beautyTabTxt.setOnClickListener(this);
        reshapeTabTxt.setOnClickListener(this);
        contentFl.setDisplayedChild(0);
        filterTabTxt.setSelected(true);
        // Registered after the page builders because both reset labels are only assigned inside
        // them.
        mBeautyResetText.setOnClickListener(this);
        mReshapeResetText.setOnClickListener(this);
    }

    private void initFilterView() {
        loadFilterMap = new HashMap<>();
        // Inflated without a parent and added to the flipper at the end of this method.
        filterView = LayoutInflater.from(mContext).inflate(R.layout.view_filter, null);
        RecyclerView recyclerView = filterView.findViewById(R.id.rec_filter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        filterAdapter = new FilterAdapter(mContext);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setData(mFilterModel.getData());
        filterAdapter.setOnItemClickedListener(new BaseRecyclerAdapter.OnItemClicked<Effect>() {
            @Override
            public void onItemClicked(Effect data, BaseRecyclerAdapter.ViewHolder holder) {
                // The holder's current position serves as the adapter highlight, as the model's
                // current filter and as the download key value.
                final int clickedIndex = holder.getAdapterPosition();
                filterAdapter.setCurrentSelectPosition(clickedIndex);
                // The message is prepared before the download check so the same message can be
                // sent at once or held until the download finishes.
                final Message message = mHandler.obtainMessage(Constants.MSG_SET_FILTER);
                mFilterModel.setCurFilter(clickedIndex);
                message.obj = mFilterModel;
                if(data != null && !mFeatureHelper.isEffectDownload(data)) {
                    // Download the filter first; only apply it if it is still the selected one
                    loadFilterMap.put(data.getId(), clickedIndex);
                    filterAdapter.setCurrentLoadPosition(clickedIndex);
                    mFeatureHelper.fetchEffect(data, new EffectStatusListener() {
                        @Override
                        public void onStart(Effect effect) {

                        }

                        @Override
                        public void onSuccess(Effect effect) {
                            // Looks up the position stored for this effect id, clears its loading
                            // mark, and sends the filter message only when it matches the position
                            // captured by this click.
                            int filterIndex = loadFilterMap.get(effect.getId());
                            filterAdapter.removeCurrentLoadPosition(filterIndex);
                            if(filterIndex == clickedIndex) {
                                message.sendToTarget();
                            }
                        }

                        @Override
                        public void onFail(Effect effect, EffectException e) {
                            if(e.getException() != null) {
                                e.getException().printStackTrace();
                            }
                        }
                    });
                } else {
                    message.sendToTarget();
                }
            }
        });
        // When the FeatureHelper reports fresh data for the filter panel, the adapter's list is
        // replaced with the model's new data.
        mFeatureHelper.registerUpdateListener(Constants.FILTER_PANEL,
                new FeatureHelper.OnEffectUpdateListener() {
            @Override
            public void onUpdateSuccess(BaseFeatureModel model) {
                filterAdapter.setData(((FilterModel)model).getData());
            }
        });
        contentFl.addView(filterView);
    }

    private void initBeautyView() {
        beautyView = LayoutInflater.from(mContext).inflate(R.layout.view_beauty, null);
        TextView whiteTxtValue = beautyView.findViewById(R.id.txt_beauty);
        TextView textValue = beautyView.findViewById(R.id.txt_beauty_value);
        mWhiteSeekBar = beautyView.findViewById(R.id.sb_beauty);
        TextView sharpTxtValue = beautyView.findViewById(R.id.txt_sharp_value);
        TextView sharpView = beautyView.findViewById(R.id.txt_sharp);
        mSharpSeekBar = beautyView.findViewById(R.id.sb_sharp);
        TextView smoothTxtValue = beautyView.findViewById(R.id.txt_smooth_value);
        View sharpLayout = beautyView.findViewById(R.id.rl_sharp);
        // The sharpening row is hidden, though its slider still gets a listener below.
        sharpLayout.setVisibility(View.GONE);
        mSmoothSeekBar = beautyView.findViewById(R.id.sb_smooth);
        // Listeners are attached before setProgress so that restoring a saved value runs
        // onProgressChanged, pushing it into the model and onto the handler; a value equal to the
        // slider's current progress triggers no callback.
        mSmoothSeekBar.setOnSeekBarChangeListener(new OnProgressChangedListener(KEY_SMOOTH, smoothTxtValue));
        mWhiteSeekBar.setOnSeekBarChangeListener(new OnProgressChangedListener(KEY_BEAUTY, textValue));
        mSharpSeekBar.setOnSeekBarChangeListener(new OnProgressChangedListener(KEY_SHARP, sharpTxtValue));
        // A saved value wins; with nothing saved, the default comes from the global or non-global
        // constant.
        int beauty = spUtil.getInt(String.valueOf(KEY_BEAUTY),
                AppVersionController.isGlobal() ? Constants.DEFAULT_WHITE_GLOBAL : Constants.DEFAULT_WHITE);
        int smooth = spUtil
                .getInt(String.valueOf(KEY_SMOOTH), AppVersionController.isGlobal() ? Constants.DEFAULT_SMOOTH_GLOBAL : Constants.DEFAULT_SMOOTH);
        mWhiteSeekBar.setProgress(beauty);
        mSmoothSeekBar.setProgress(smooth);
        mBeautyResetText = beautyView.findViewById(R.id.txt_beauty_reset);
        // INVISIBLE hides the label but keeps its space in the layout.
        if (AppVersionController.isGlobal()) {
            mBeautyResetText.setVisibility(INVISIBLE);
        }
        contentFl.addView(beautyView);
    }

    private void initReshapeView() {
        reshapeView = LayoutInflater.from(mContext).inflate(R.layout.view_reshape, null);
        TextView bigeyeTxtValue = reshapeView.findViewById(R.id.txt_eyes_value);
        TextView cheekTxtValue = reshapeView.findViewById(R.id.txt_thin_value);
        mBigEyeSeekBar = reshapeView.findViewById(R.id.sb_big_eyes);
        mCheekSeekBar = reshapeView.findViewById(R.id.sb_thin_face);
        mBigEyeSeekBar.setOnSeekBarChangeListener(new OnProgressChangedListener(KEY_EYES, bigeyeTxtValue));
        mCheekSeekBar.setOnSeekBarChangeListener(new OnProgressChangedListener(KEY_CHEEK, cheekTxtValue));
        int eyes = spUtil.getInt(String.valueOf(KEY_EYES), AppVersionController.isGlobal() ? Constants.DEFAULT_EYE_GLOBAL : Constants.DEFAULT_EYE);
        int cheek = spUtil.getInt(String.valueOf(KEY_CHEEK),
                AppVersionController.isGlobal() ? Constants.DEFAULT_FACE_GLOBAL : Constants.DEFAULT_FACE);
        mBigEyeSeekBar.setProgress(eyes);
        mCheekSeekBar.setProgress(cheek);
        // This label has the same id as the beauty page's reset label, so the txt_beauty_reset
        // case in onClick handles both.
        mReshapeResetText = reshapeView.findViewById(R.id.txt_beauty_reset);
        if (AppVersionController.isGlobal()) {
            mReshapeResetText.setVisibility(INVISIBLE);
        }
        contentFl.addView(reshapeView);
    }

    @Override
    public void onClick(View v) {
        // All tabs are cleared first so exactly one ends up selected; a reset keeps the selected
        // tab. Colors are set per case because selection state alone does not recolor them here.
        if (v.getId() != R.id.txt_beauty_reset) {
            setAllTextUnselected();
        }
        switch (v.getId()) {
            case R.id.txt_tab_reshape: {
                // Index 2 is the reshape page added third in init().
                contentFl.setDisplayedChild(2);
                reshapeTabTxt.setSelected(true);
                filterTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_unselector));
                beautyTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_unselector));
                reshapeTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_selector));
                break;
            }
            case R.id.txt_tab_beauty: {
                AppBuryUtil.bury("cam_click_filter_beauty");
                contentFl.setDisplayedChild(1);
                beautyTabTxt.setSelected(true);
                filterTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_unselector));
                beautyTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_selector));
                reshapeTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_unselector));
                break;
            }
            case R.id.txt_tab_filter: {
                contentFl.setDisplayedChild(0);
                filterTabTxt.setSelected(true);
                filterTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_selector));
                beautyTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_unselector));
                reshapeTabTxt.setTextColor(getResources().getColor(R.color.filter_planer_unselector));
                break;
            }
            case R.id.txt_beauty_reset: {
                resetBeautyAndReshapeOrShowRationale();
                break;
            }
        }
    }

    /**
     * Moves only the adapter's highlight; no filter message is sent.
     */
    public void setCurrentFilterPos(int pos) {
        filterAdapter.setCurrentSelectPosition(pos);
    }

    /**
     * Each instance is bound to one slider key and the label that shows its number.
     */
    class OnProgressChangedListener implements SeekBar.OnSeekBarChangeListener {
        private int type;
        private TextView valueTxt;

        public OnProgressChangedListener(int type, TextView valueTxt) {
            this.type = type;
            this.valueTxt = valueTxt;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress to a fraction, e.g. progress 35 gives 0.35, which is passed to the
            // model setter.
            float intensity = progress * 1f / 100;
            switch (this.type) {
                case KEY_BEAUTY:
                    mBeautyModel.setWhiteIntensity(intensity);
                    spUtil.putInt(String.valueOf(this.type), progress);
                    // Whitening, smoothing and sharp changes post MSG_SET_BEAUTY with the
                    // BeautyModel; eyes and cheek post MSG_SET_RESHAPE with the ReshapeModel.
                    Message wmsg = mHandler.obtainMessage(Constants.MSG_SET_BEAUTY);
                    wmsg.obj = mBeautyModel;
                    wmsg.sendToTarget();
                    break;
                case KEY_SMOOTH:
                    mBeautyModel.setSmoothIntensity(intensity);
                    spUtil.putInt(String.valueOf(this.type), progress);
                    Message smsg = mHandler.obtainMessage(Constants.MSG_SET_BEAUTY);
                    smsg.obj = mBeautyModel;
                    smsg.sendToTarget();
                    break;
                case KEY_EYES:
                    mReshapeModel.setEyesIntensity(intensity);
                    spUtil.putInt(String.valueOf(this.type), progress);
                    Message emsg = mHandler.obtainMessage(Constants.MSG_SET_RESHAPE);
                    emsg.obj = mReshapeModel;
                    Log.e("djjowfy", "KEY_EYES " + progress);
                    emsg.sendToTarget();
                    break;
                case KEY_CHEEK:
                    mReshapeModel.setCheekIntensity(intensity);
                    spUtil.putInt(String.valueOf(this.type), progress);
                    Message cmsg = mHandler.obtainMessage(Constants.MSG_SET_RESHAPE);
                    cmsg.obj = mReshapeModel;
                    Log.e("djjowfy", "KEY_CHEEK " + progress);
                    cmsg.sendToTarget();
                    break;
                case KEY_SHARP:
                    mBeautyModel.setSharpIntensity(intensity);
                    Message shmsg = mHandler.obtainMessage(Constants.MSG_SET_BEAUTY);
                    shmsg.obj = mBeautyModel;
                    shmsg.sendToTarget();
                    break;
            }
            // The label shows the raw progress, and this final store runs for every key, including
            // KEY_SHARP whose case saves nothing itself.
            valueTxt.setText(String.valueOf(progress));
            spUtil.putInt(String.valueOf(this.type), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Clears only the selected state; the text colors are set by each onClick case.
     */
    private void setAllTextUnselected() {
        filterTabTxt.setSelected(false);
        reshapeTabTxt.setSelected(false);
        beautyTabTxt.setSelected(false);
    }

    /**
     * setProgress fires the listeners, which update the models, post messages and save; the
     * explicit writes below still store the defaults when a slider already sat at its default and
     * no callback fired.
     */
    private void resetBeautyAndReshape() {
        mWhiteSeekBar.setProgress(AppVersionController.isGlobal() ? Constants.DEFAULT_WHITE_GLOBAL : Constants.DEFAULT_WHITE);
        mSmoothSeekBar.setProgress(AppVersionController.isGlobal() ? Constants.DEFAULT_SMOOTH_GLOBAL : Constants.DEFAULT_SMOOTH);
        mBigEyeSeekBar.setProgress(AppVersionController.isGlobal() ? Constants.DEFAULT_EYE_GLOBAL : Constants.DEFAULT_EYE);
        mCheekSeekBar.setProgress(AppVersionController.isGlobal() ? Constants.DEFAULT_FACE_GLOBAL : Constants.DEFAULT_FACE);
        spUtil.putInt(String.valueOf(KEY_BEAUTY), AppVersionController.isGlobal() ? Constants.DEFAULT_WHITE_GLOBAL : Constants.DEFAULT_WHITE);
        spUtil.putInt(String.valueOf(KEY_SMOOTH), AppVersionController.isGlobal() ? Constants.DEFAULT_SMOOTH_GLOBAL : Constants.DEFAULT_SMOOTH);
        spUtil.putInt(String.valueOf(KEY_EYES), AppVersionController.isGlobal() ? Constants.DEFAULT_EYE_GLOBAL : Constants.DEFAULT_EYE);
        spUtil.putInt(String.valueOf(KEY_CHEEK), AppVersionController.isGlobal() ? Constants.DEFAULT_FACE_GLOBAL : Constants.DEFAULT_FACE);
    }

    /**
     * The dialog appears until the user ticks its checkbox once; after that a reset tap resets at
     * once.
     */
    private void resetBeautyAndReshapeOrShowRationale() {
        if (shouldShowRationale()) {
            showRationaleAlertDialog();
        } else {
            resetBeautyAndReshape();
        }
    }

    /**
     * A missing flag reads as false, so the dialog shows on the first reset.
     */
    private boolean shouldShowRationale() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        return !sharedPreferences.getBoolean(PREF_KEY_DONT_SHOW_AGAIN, false);
    }

    /**
     * The checkbox is wrapped in a FrameLayout padded on the left, top and right by the theme's
     * dialogPreferredPadding so it lines up with the dialog message.
     */
    private void showRationaleAlertDialog() {
        final AppCompatCheckBox checkBox = new AppCompatCheckBox(getContext());
        checkBox.setText(R.string.txt_dont_show_again);
        TypedValue typedValue = new TypedValue();
        int[] attrs = {R.attr.dialogPreferredPadding};
        // A new TypedValue has resourceId 0, so the attribute is resolved from the context's
        // theme.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.resourceId, attrs);
        int dialogPreferredPadding = a.getDimensionPixelSize(0, -1);
        a.recycle();
        FrameLayout checkboxLayout = new FrameLayout(getContext());
        checkboxLayout.addView(checkBox);
        checkboxLayout.setPadding(dialogPreferredPadding, dialogPreferredPadding,
                dialogPreferredPadding, 0);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog
                .Builder(getContext())
                .setView(checkboxLayout)
                .setMessage(R.string.txt_beauty_reset_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // OK saves the flag if the box is ticked and then resets; Cancel saves the
                        // flag if ticked but resets nothing.
                        if (checkBox.isChecked()) {
                            dontShowAgain();
                        }
                        resetBeautyAndReshape();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (checkBox.isChecked()) {
                            dontShowAgain();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * apply() writes in the background, but the in-memory preferences show the new value at once,
     * so the next shouldShowRationale sees it.
     */
    private void dontShowAgain() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        sharedPreferences.edit().putBoolean(PREF_KEY_DONT_SHOW_AGAIN, true).apply();
    }
}
