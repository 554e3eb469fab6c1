// Stand-in for the web offline-cache library: decides whether an offline file may be served.
package com.bytedance.ies.weboffline;

public interface IOfflineSourceCheck {
    boolean isSourceReady(String filePath);
}
