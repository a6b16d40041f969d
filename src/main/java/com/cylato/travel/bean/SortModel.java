/*
 * Pairs a place name with the index letter used to sort and group it; both stay null until the
 * setters run, and sortLetters holds whatever the caller computed.
 */
package com.cylato.travel.bean;

/**
 * 按拼音首字母排序的地名
 */
public class SortModel {
    /** 地名 */
    private String name;
    /** 拼音首字母（A-Z 或 #） */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
