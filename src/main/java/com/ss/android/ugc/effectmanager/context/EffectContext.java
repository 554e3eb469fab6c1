package com.ss.android.ugc.effectmanager.context;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.link.LinkSelector;

/**
 * What the repositories and tasks share: the manager (their configuration) and the host choice.
 */
public class EffectContext {
    private final EffectManager manager;
    private final LinkSelector linkSelector;

    public EffectContext(EffectManager manager, LinkSelector linkSelector) {
        this.manager = manager;
        this.linkSelector = linkSelector;
    }

    public EffectManager getConfig() {
        return manager;
    }

    public EffectManager getEffectManager() {
        return manager;
    }

    public LinkSelector getLinkSelector() {
        return linkSelector;
    }
}
