// Stand-in for the account SDK's URL table: paths of the requests the merge threads build, on the configured host.
package com.bytedance.sdk.account.api;

import com.ss.android.a.TTAccountInit;

public class BDAccountNetApi {

    public static String getUrl(String path) {
        return "https://" + TTAccountInit.getConfig().host() + path;
    }

    public static class Account {
        public static String getMergeCheckPath() {
            return "/passport/mobile/merge_check/";
        }

        public static String getMergePath() {
            return "/passport/mobile/merge/";
        }

        public static String getMergeInfoPath() {
            return "/passport/mobile/merge_info/";
        }
    }
}
