/*
 * Holds the string keys and values shared between the native side and JS: launch-option keys,
 * bridge request fields, scheme hosts, download and share parameters, and page-state values. Code
 * in this package reads COMPONENT_NAME, PROPERTY_REACT_ID, RN_SUCCESS and STATE_ENTER/STATE_LEAVE,
 * which must match what the JS side expects.
 */
package com.bytedance.effectcam.reactnative;

/**
 * ReactNative的一些常量定义
 */
public interface RNConstans {
    /**
     * 页面唯一标识reactId的参数名
     */
    public final static String PROPERTY_REACT_ID = "reactId";

    /**
     * react-native bridge 请求方式
     */
    public final static String GET = "GET";
    /**
     * Together with GET and PUT, these are the accepted values for the FIELD_METHOD request field.
     */
    public final static String POST = "POST";
    public final static String PUT = "PUT";

    /**
     * react-native bridge请求字段
     */
    public final static String FIELD_PARAMS = "body";
    public final static String FIELD_METHOD = "method";

    /**
     * react 请求返回
     */
    public final static Object RN_SUCCESS = null;
    /**
     * Both RN_SUCCESS and RN_EMPTY_MESSAGE are null; downloadFile passes RN_SUCCESS as the first
     * callback argument to mean "no error", followed by the result.
     */
    public final static Object RN_EMPTY_MESSAGE = null;

    /**
     * React Native跳转页面的参数
     */
    public final static String SCHEMA_HOST = "root";
    public final static String DEPRECATED_SCHEMA_HOST = "reactnative";

    public final static String REF_SCHEMA = "refer";

    /**
     * 组件名
     */
    public final static String COMPONENT_NAME = "module_name";

    public final static String PAGE_MESSAGE_TAB = "messageTab";
    public final static String PAGE_PROFILE_TAB = "profileTab";

    /**分享**/
    public static final String BRIDGE_SHARE_PLATFORM = "platform";
    /**下载文件**/
    public static final String BRIDGE_DOWNLOADFILE_FILENAME = "filename";
    /**
     * Keys that match the downloadFile parameters; cacheExpires takes one of the CACHE_EXPIRES
     * values below.
     */
    public static final String BRIDGE_DOWNLOADFILE_CACHE = "cache";
    public static final String BRIDGE_DOWNLOADFILE_CACHE_EXPIRES = "cacheExpires";

    public final static String CACHE_EXPIRES_TEMPORARILY = "temporarily";
    public final static String CACHE_EXPIRES_PERMANENT = "permanent";

    /**查看原图**/
    public static final String BRIDGE_IMAGE = "image";

    /**
     * 贴纸ID
     */

    public static final String APP_EFFECT_ID = "appEffectId";
    public static final String EFFECT_ID = "uuid";
    public static final String COMPONENT_DESIGNER = "ProfileScene";
    public static final String STICKER_LIST = "list";
    public static final String STICKER_INDEX = "index";

    /**
     * 页面状态
     */
    public static final String STATE_ENTER = "enter";
    /**
     * Sent with STATE_ENTER by RNActivity.onResume and onPause as the "state" field of the
     * pageState event.
     */
    public static final String STATE_LEAVE = "leave";
}
