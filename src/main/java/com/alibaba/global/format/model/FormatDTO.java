/*
 * Serializable holder of four pattern strings, one per width name.
 */
package com.alibaba.global.format.model;

import java.io.Serializable;

public class FormatDTO implements Serializable{
    public String NARROW;
    public String ABBREVIATED;
    public String WIDE;
    public String L;
    public FormatDTO(){

    }
    /**
     * Sets all four fields to the same string. The no-argument constructor leaves them all null.
     */
    public FormatDTO(String defaultPattern){
        this.NARROW = defaultPattern;
        this.ABBREVIATED = defaultPattern;
        this.WIDE = defaultPattern;
        this.L = defaultPattern;
    }
}
