// Stand-in for UpdateFun's config (changed copy): the update server's token and app id.
package cn.hugeterry.updatefun.a;

public class b_2 {
    /** API token sent with the version check. */
    public static String a;
    /** App id sent with the version check. */
    public static String b;
}
