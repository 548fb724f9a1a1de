/*
 * A titled option with its index and a selected flag, built in code through the constructor rather
 * than parsed.
 */
package com.lorsara.kefu.bean;

public class PPDataBen {
    private String title;
    private int index;
    private boolean select;

    public PPDataBen(String title, int index, boolean select) {
        this.title = title;
        this.index = index;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
