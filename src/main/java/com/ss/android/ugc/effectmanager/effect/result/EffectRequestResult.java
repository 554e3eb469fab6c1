/*
 * Records a request as a URL, a name and its parameter map, together with an optional error. Only
 * the parameters and the error can be read back.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;

import java.util.HashMap;

/**
 * 特效请求结果
 *
 */
public class EffectRequestResult extends BaseTaskResult {

    private String url;
    private String name;
    private HashMap<String, String> params;
    private EffectException error;

    public EffectRequestResult(String url, String name, HashMap<String, String> params, EffectException error) {
        this.params = params;
        this.error = error;
        this.url = url;
        this.name = name;
    }

    /**
     * Returns the same map instance that was passed to the constructor, not a copy, so edits by
     * the caller change this result.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public EffectException getError() {
        return error;
    }
}
