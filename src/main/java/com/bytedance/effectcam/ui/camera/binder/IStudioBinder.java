package com.bytedance.effectcam.ui.camera.binder;

/**
 * pause() stops polling but keeps the bound id, so start() can resume it.
 */
public interface IStudioBinder {

    /**
     * 开始绑定 device id，为 null 时使用已保存的 id
     *
     * @param listener 回调监听
     */
    void bind(String studioDeviceId, OnBindListener listener);

    void unbind(String studioDeviceId);

    /**
     * 获取当前绑定的device id
     */
    String getStudioDeviceId();

    boolean isBinding();

    void pause();

    void start();
}
