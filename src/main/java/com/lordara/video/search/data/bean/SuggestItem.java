/*
 * One suggestion word, set once in the constructor and never changed.
 */
package com.lordara.video.search.data.bean;

/**
 * One search suggestion word.
 */
public class SuggestItem {
    private String word;

    public SuggestItem(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
