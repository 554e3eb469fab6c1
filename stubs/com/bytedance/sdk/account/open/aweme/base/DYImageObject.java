// Stand-in for the Douyin open SDK's image object: the paths of the images to share.
package com.bytedance.sdk.account.open.aweme.base;

import android.os.Bundle;

import java.util.ArrayList;

public class DYImageObject implements IMediaObject {
    public static final String KEY_IMAGE_PATHS = "_dyobject_image_paths";

    public ArrayList<String> mImagePaths;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList(KEY_IMAGE_PATHS, mImagePaths);
    }
}
