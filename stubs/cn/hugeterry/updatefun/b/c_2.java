// Stand-in for UpdateFun's APK download listener (changed copy).
package cn.hugeterry.updatefun.b;

public interface c_2 {
    void onDownloadStart();

    void onFailed(Exception e);

    void onFinished();

    void onProgress(int progress);
}
