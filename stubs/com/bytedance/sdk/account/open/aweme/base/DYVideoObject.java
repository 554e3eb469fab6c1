// Stand-in for the Douyin open SDK's video object: the paths of the videos to share.
package com.bytedance.sdk.account.open.aweme.base;

import android.os.Bundle;

import java.util.ArrayList;

public class DYVideoObject implements IMediaObject {
    public static final String KEY_VIDEO_PATHS = "_dyobject_video_paths";

    public ArrayList<String> mVideoPaths;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList(KEY_VIDEO_PATHS, mVideoPaths);
    }
}
