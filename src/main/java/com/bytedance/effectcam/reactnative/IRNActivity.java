package com.bytedance.effectcam.reactnative;

import android.os.Bundle;

/**
 * React的Activity接口类
 */
public interface IRNActivity {
    /**
     * 获取启动页面的Bundle
     */
    public Bundle getLaunchOptions();

    /**
     * 获取一个标识ID，用于区分页面
     */
    public String getReactId();

    /**
     * 获取软键盘高度
     */
    public int getSoftKeyboardHeight();
}
