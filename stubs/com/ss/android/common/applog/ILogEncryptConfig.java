// Stand-in for the maker's AppLog SDK: the app's choice whether event contents are kept out of plain logs.
package com.ss.android.common.applog;

public interface ILogEncryptConfig {
    boolean getEncryptSwitch();
}
