// Stand-in for the video SDK's scanner result: the codes found in one picture.
package com.ss.android.medialib.model;

public class EnigmaResult {
    private final Enigma[] result;

    public EnigmaResult(Enigma[] result) {
        this.result = result;
    }

    public Enigma[] getResult() {
        return result;
    }
}
