package com.taobao.android.searchbaseframe.util;

/**
 * Two values kept together.
 */
public class Pair<F, S> {
    /**
     * first is fixed; second can be reassigned after creation.
     */
    public final F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> create(F first, S second) {
        return new Pair<>(first, second);
    }
}
