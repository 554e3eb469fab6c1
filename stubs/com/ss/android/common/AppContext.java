// Stand-in for the maker's SDK AppContext: what the app tells AppLog about itself.
package com.ss.android.common;

public interface AppContext {
    int getAid();

    String getVersion();
}
