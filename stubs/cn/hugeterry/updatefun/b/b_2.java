// Stand-in for UpdateFun's check-version response (changed copy): code 1 newer version, 2 check failed, 3 none.
package cn.hugeterry.updatefun.b;

public class b_2 {
    private final int code;
    private final String versionName;
    private final String changeLog;

    public b_2(int code, String versionName, String changeLog) {
        this.code = code;
        this.versionName = versionName;
        this.changeLog = changeLog;
    }

    public int a() {
        return code;
    }

    public String b() {
        return versionName;
    }

    public String c() {
        return changeLog;
    }
}
