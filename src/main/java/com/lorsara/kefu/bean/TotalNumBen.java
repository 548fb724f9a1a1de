/*
 * Pairs a tab name with its count, plus a transient selected flag that is left out of
 * serialization. The flag is false unless setSelect sets it or the three-argument constructor
 * does; that constructor first delegates to the two-argument one.
 */
package com.lorsara.kefu.bean;

public class TotalNumBen {
    private String name;
    private int num;
    private transient boolean select;// 选中的标签，不来自服务器

    public TotalNumBen(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public TotalNumBen(String name, int num, boolean select) {
        this(name, num);
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
