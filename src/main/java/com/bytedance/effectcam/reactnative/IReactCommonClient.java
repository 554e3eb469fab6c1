package com.bytedance.effectcam.reactnative;

import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;

/**
 * React公共接口
 */

public interface IReactCommonClient {
    /**
     * 退出登录
     */
    boolean logout();

    /**
     * 从react 页面跳转到另一个react 页面
     *
     * @param reactId   Activity唯一标识
     * @param sceneId  页面组件名字
     * @param bundle    启动参数
     * @return 跳转是否成功
     */
    boolean openScene(String reactId, String sceneId, Bundle bundle);


    /**
     * 从react 页面跳转到原生页面
     *
     * @param reactId Activity唯一标识
     * @param schema  scheme地址
     * @return 是否跳转成功
     */
    boolean openSchema(String reactId, String schema);

    /**
     * 关闭当前页面
     *
     * @param reactId Activity唯一标识
     * @return 关闭当前页面是否成功
     */
    boolean close(String reactId);

    /**
     * 是否登录
     */
    boolean isLogin();

    /**
     * 获取当前登录用户ID
     */
    String getUserId();

    /**
     * 获取键盘高度
     */
    int getKeyboardHeight();

    /**
     * 分享
     */
    public void share(ReadableMap dataMap, Callback callback);

    /**
     * 保存文件到相册
     */
    public String saveFile(File file);

    /**
     * 通用图片查看方法
     */
    public void viewImage(String imageUrl);

    /**
     * 合成图片
     */
    public String compositePhotos(ReadableMap map, ReadableArray array);

    /**
     * 下载文件
     */
    public void downloadFile(String urlString, String filename, boolean cache, String cacheExpires, Callback downloadCallBack);

    /**
     * log v3的event
     */
    public void logEventV3(String logName, ReadableMap map);

    public void logEventV1(String eventName, String label, String labelValue, String extraKey, String extraValue);

    public void logCrash(String eventName, String logPb);

    public String generateQRCode(String url, int size);
}
