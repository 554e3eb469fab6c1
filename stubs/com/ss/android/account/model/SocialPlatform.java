// Stand-in for the account SDK's third-party platform record. The app names two platforms: "qzone_sns" and
// "live_stream" (Huoshan); the others are plain placeholders.
package com.ss.android.account.model;

public class SocialPlatform {
    public static final SocialPlatform PLATFORM_A = new SocialPlatform("platform_a");
    public static final SocialPlatform PLATFORM_B = new SocialPlatform("platform_b");
    public static final SocialPlatform PLATFORM_C = new SocialPlatform("qzone_sns");
    public static final SocialPlatform PLATFORM_D = new SocialPlatform("platform_d");
    public static final SocialPlatform PLATFORM_E = new SocialPlatform("platform_e");
    public static final SocialPlatform PLATFORM_F = new SocialPlatform("platform_f");
    public static final SocialPlatform PLATFORM_G = new SocialPlatform("platform_g");
    public static final SocialPlatform PLATFORM_H = new SocialPlatform("platform_h");
    public static final SocialPlatform PLATFORM_I = new SocialPlatform("platform_i");
    public static final SocialPlatform PLATFORM_J = new SocialPlatform("platform_j");
    public static final SocialPlatform PLATFORM_K = new SocialPlatform("platform_k");
    public static final SocialPlatform PLATFORM_L = new SocialPlatform("platform_l");
    public static final SocialPlatform PLATFORM_M = new SocialPlatform("platform_m");
    public static final SocialPlatform PLATFORM_N = new SocialPlatform("platform_n");
    public static final SocialPlatform PLATFORM_S = new SocialPlatform("live_stream");

    public final String name;
    public boolean isBound;
    public boolean selectedForLogin;
    public boolean selectedForPublish;
    public boolean showed;
    public long expireTime;
    public String profileId;
    public String profileName;
    public String accessToken;
    public String accessTokenSecret;
    public long expiresIn;

    public SocialPlatform(String name) {
        this.name = name;
    }

    /** Forgets the binding and the selections; "showed" stays. */
    public void reset() {
        isBound = false;
        selectedForLogin = false;
        selectedForPublish = false;
        expireTime = 0;
        profileId = null;
        profileName = null;
        accessToken = null;
        accessTokenSecret = null;
        expiresIn = 0;
    }
}
