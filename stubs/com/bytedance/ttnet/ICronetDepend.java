// Stand-in for the maker's TTNet library: the app-side dependency of its Cronet stack.
package com.bytedance.ttnet;

public interface ICronetDepend {
}
