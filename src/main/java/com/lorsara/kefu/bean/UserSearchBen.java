/*
 * Wraps keyword search results in data; each result is typed as a nearby place, so both kinds of
 * search share one place type.
 */
package com.lorsara.kefu.bean;

import java.util.List;

/**
 * Places found by keyword (api/search); each has the fields of a nearby place.
 */
public class UserSearchBen {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends UserAnalysisBen.ResultBean.PoisBean {
    }
}
