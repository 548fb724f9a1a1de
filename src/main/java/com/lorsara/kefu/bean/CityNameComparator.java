/*
 * Orders CitysBean entries by the first character of their pinyin only.
 */
package com.lorsara.kefu.bean;

import java.util.Comparator;

public class CityNameComparator implements Comparator<CitysBean> {
    @Override
    public int compare(CitysBean o1, CitysBean o2) {

        // The pinyin has to be non-empty. Names sharing an initial compare equal: "beijing" and
        // "baoding" give 0, so the sort decides their order.
        String initial1 = o1.getPinyin().substring(0, 1);
        String initial2 = o2.getPinyin().substring(0, 1);
        return initial1.compareTo(initial2);
    }
}
