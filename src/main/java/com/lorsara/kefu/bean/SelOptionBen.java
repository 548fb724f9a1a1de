/*
 * Holds one group of repair types as parsed from the server: a label p, a group name and its child
 * types. Each child type also carries a selected flag that only local code sets.
 */
package com.lorsara.kefu.bean;

import java.util.List;

/**
 * A group of repair types (order/selOption), p being its index letter.
 */
public class SelOptionBen {
    private String p;
    private String catname;
    private List<ChildListBean> child_list;

    public String getP() {
        return p;
    }

    public String getCatname() {
        return catname;
    }

    public List<ChildListBean> getChild_list() {
        return child_list;
    }

    public static class ChildListBean {
        private int catid;
        private String catname;
        /**
         * Being transient, it is left out of serialization, so it stays false after parsing until
         * setSel changes it.
         */
        private transient boolean isSel;// 已选，不来自服务器

        public int getCatid() {
            return catid;
        }

        public void setCatid(int catid) {
            this.catid = catid;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean sel) {
            isSel = sel;
        }
    }
}
