package com.quateren.base.util;

import java.util.StringTokenizer;

/**
 * Splits a list such as "a.com,.b.com" on its delimiters; {@link #nextToken()} answers null once
 * the list is used up, so callers loop until null.
 */
public class Tokenizer {

    private final StringTokenizer tokens;

    public Tokenizer(String text, String delimiters) {
        tokens = new StringTokenizer(text, delimiters);
    }

    public String nextToken() {
        return tokens.hasMoreTokens() ? tokens.nextToken().trim() : null;
    }
}
