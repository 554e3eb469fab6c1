/*
 * Exposes a list of file URLs, a success flag and an error through getters; the class has no
 * constructor taking values.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;

import java.util.List;

/**
 * 文件链接结果
 *
 */
public class FileUrlResult extends BaseTaskResult {

    private List<String> urls;
    private EffectException error;
    private boolean success;

    public EffectException getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<String> getUrls() {
        return urls;
    }
}
