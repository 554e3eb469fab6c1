// Stand-in for the Douyin open SDK's media content: holds the media object of a share.
package com.bytedance.sdk.account.open.aweme.base;

public class DYMediaContent {
    public IMediaObject mMediaObject;
}
