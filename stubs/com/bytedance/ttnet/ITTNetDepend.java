// Stand-in for the maker's TTNet library: the app-side dependency that TTNetInit is given.
package com.bytedance.ttnet;

public interface ITTNetDepend {
}
