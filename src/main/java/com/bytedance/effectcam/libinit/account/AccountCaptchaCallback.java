/*
 * Extends AccountCallback with a notice that the server demanded an image captcha.
 */
package com.bytedance.effectcam.libinit.account;

public interface AccountCaptchaCallback <T> extends AccountCallback<T> {
    void onNeedCaptcha();
}
