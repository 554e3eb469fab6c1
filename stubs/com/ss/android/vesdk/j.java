// Stand-in for the video engine's app information: a is the app version, b the user id, c the
// device id.
package com.ss.android.vesdk;

public class j {
    public String a;
    public String b;
    public String c;
}
