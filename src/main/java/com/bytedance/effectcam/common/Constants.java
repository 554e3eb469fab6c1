/*
 * Shared values read across the app: request codes, setting keys, beauty defaults, panel names,
 * database limits, sticker tags and message type codes. All fields are implicitly public, static
 * and final. Those with constant initializers are inlined where they are used, and only the three
 * TYPE_ strings are computed when the interface is initialized.
 */
package com.bytedance.effectcam.common;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;

public interface Constants {

    int CODE_DOUYIN = 92;
    int CODE_STUDIO = 853;

    String KEY_MOVIE_SETTING = "movieSetting";
    String KEY_MOVIE_PLAY_TIME = "moviePlayTime";
    String WX_APPID = "WX_APP_ID_PLACEHOLDER";
    String MAIN_RN_ACT_NAME = "MainRNActivity";

    /** 视频总长度(ms) **/
    long VIDEO_TOTAL_TIME = 30 * 1000;
    /** 美化默认参数 **/
    int DEFAULT_FACE_GLOBAL = 36;
    /**
     * The _GLOBAL values and the plain ones below form two separate sets of defaults with the same
     * four names.
     */
    int DEFAULT_SMOOTH_GLOBAL = 48;
    int DEFAULT_WHITE_GLOBAL = 50;
    int DEFAULT_EYE_GLOBAL = 36;

    int DEFAULT_FACE = 62;
    int DEFAULT_SMOOTH = 75;
    int DEFAULT_WHITE = 35;
    int DEFAULT_EYE = 50;

    float SHARE_WATER_MARGIN_TOP = 28;

    String STICKER_PANEL = "default";
    String FILTER_PANEL = "filter";
    String FIRST_BLOOD = "FIRST_BLOOD";

    String RELEASE_TYPE = "cam";
    String TAG_LOG = "lqy";
    String SDK_VERSION = "2.4.0";

    /**
     * These read localized text through EffectApplication.getInstance(), so the first read of any
     * of them, which initializes Constants, needs the application instance to exist already.
     */
    String TYPE_HISTORY = EffectApplication.getInstance().getResources().getString(R.string.constants_type_history);
    String TYPE_SCAN = EffectApplication.getInstance().getResources().getString(R.string.constants_type_scan);
    String TYPE_RECOMMOND = EffectApplication.getInstance().getResources().getString(R.string.constants_type_recommond);
    //一个月(30天)
    public static final long DB_OVERDUE_TIME = 1000L * 60 * 60 * 24 * 30;
    //最多显示50个贴纸，相当于超过时懒删除
    public static final int DB_MAX_EFFECT_COUNT = 50;

    public static final int TOGGLE_ANIMATION_DURATION = 5;

    interface StickerType {
        String TAG_AR = "AR";
        String TAG_PHOTO_FACE = "PhotoFace";
        String PARSE_TOUCHABLE_TAG = "TouchGes";
    }

    /**
     * msg type
     */
    public static final int MSG_START_RECORDING = 0;
    /**
     * Codes are not contiguous: 17 to 29 and 32 to 39 are unused here, so a new code should be
     * checked against this whole list.
     */
    public static final int MSG_STOP_RECORDING = 1;
    public static final int MSG_SAVING_IMG = 2;
    public static final int MSG_SAVED_IMG = 3;
    public static final int MSG_AR_MOVE = 4;
    public static final int MSG_AR_TOUCH = 5;
    public static final int MSG_AR_ROTATION = 6;
    public static final int MSG_AR_SCALE = 7;
    public static final int MSG_SWITCH_FILTER = 8;
    public static final int MSG_SET_FILTER = 9;
    public static final int MSG_SET_BEAUTY = 10;
    public static final int MSG_SET_RESHAPE = 11;
    public static final int MSG_SET_STICKER = 12;
    public static final int MSG_CLEAR = 13;
    public static final int MSG_FINISH_RECORDING = 14;
    public static final int MSG_CANCEL_RECORDING = 15;
    public static final int MSG_AR_TOUCH_TYPE = 16;
    public static final int MSG_SWITCH_CAMERA = 30;
    public static final int MSG_CLICK_HOME = 31;
    public static final int MSG_GET_FACES = 40;

    public static final int TOUCH_TYPE_DOWN = 0;
    public static final int TOUCH_TYPE_UP = 1;
}
