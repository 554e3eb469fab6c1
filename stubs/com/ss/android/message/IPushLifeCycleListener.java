// Stand-in for the push SDK's IPushLifeCycleListener; the app hands none.
package com.ss.android.message;

public interface IPushLifeCycleListener {
}
