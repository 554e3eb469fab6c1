/*
 * Integer codes 0 to 6 naming where a chosen image will be used, such as an avatar, a cover or a
 * QR code. The nested Companion repeats the same values and is reached through its single INSTANCE
 * in Companion_2. CapturePresenter maps these codes to gallery request codes.
 */
package com.bytedance.effectcam.ui.camera.model;

/**
 * 图片来源类型
 */
public interface ImageSourceType {
    /**
     * 更换头像
     */
    int UserAvatar = 0;

    /**
     * 更换商品头图
     */
    int CommerceHeadImage = 1;

    /**
     * 二维码
     */
    int QRCodeImage = 2;

    /**
     * 直播封面
     */
    int LiveCover = 3;

    /**
     * 个人主页封面
     */
    int UserCover = 4;

    /**
     * 话题头像
     */
    int HashTagAvatar = 5;

    /**
     * 来源为小程序
     */
    int MINAPP = 6;

    /**
     * 伴生对象
     */
    static final Companion Companion_2 = Companion.INSTANCE;

    @SuppressWarnings("WeakerAccess")
    final class Companion {
        public static final int UserAvatar = 0;
        public static final int CommerceHeadImage = 1;
        public static final int QRCodeImage = 2;
        public static final int LiveCover = 3;
        public static final int UserCover = 4;
        public static final int HashTagAvatar = 5;
        public static final int MINAPP = 6;

        /**
         * The only instance, since the private constructor blocks any other.
         */
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
