// Stand-in for UpdateFun's install listener (changed copy).
package cn.hugeterry.updatefun.b;

public interface d_2 {
    void onFailed(Exception e);
}
