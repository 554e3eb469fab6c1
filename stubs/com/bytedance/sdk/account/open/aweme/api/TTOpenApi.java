// Stand-in for the Douyin open SDK's API: install and share-support checks, and the share request.
package com.bytedance.sdk.account.open.aweme.api;

import com.bytedance.sdk.account.open.aweme.share.Share;

public interface TTOpenApi {
    boolean isAppInstalled();

    boolean isAppSupportShare();

    boolean share(Share.Request request);
}
