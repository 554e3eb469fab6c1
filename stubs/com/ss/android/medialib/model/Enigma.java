// Stand-in for the video SDK's scanner result item: the text of one decoded code.
package com.ss.android.medialib.model;

public class Enigma {
    private final String text;

    public Enigma(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
