// Stand-in for UpdateFun's check-version listener (changed copy).
package cn.hugeterry.updatefun.b;

public interface a_2 {
    void onResponse(b_2 response);
}
