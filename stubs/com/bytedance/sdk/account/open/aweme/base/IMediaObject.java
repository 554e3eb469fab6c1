// Stand-in for the Douyin open SDK's media object: writes its files into the share request.
package com.bytedance.sdk.account.open.aweme.base;

import android.os.Bundle;

public interface IMediaObject {
    void serialize(Bundle bundle);
}
