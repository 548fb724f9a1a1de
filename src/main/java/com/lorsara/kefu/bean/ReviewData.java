/*
 * Pairs a master's appointment details with the record being checked, plus a local expand flag.
 * Gson skips transient fields, so every parsed entry starts collapsed. BaseInfoBean's map gathers
 * edited values under request keys and is seeded with service_userid on first use.
 */
package com.lorsara.kefu.bean;

import java.util.HashMap;

/**
 * A master waiting for review (service/reviewData, service/appointService).
 */
public class ReviewData {
    private AppointInfoBean appoint_info;
    private BaseInfoBean base_info;
    private transient boolean isSelect;// 展开，不来自服务器

    public AppointInfoBean getAppoint_info() {
        return appoint_info;
    }

    public BaseInfoBean getBase_info() {
        return base_info;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public static class AppointInfoBean {
        private int service_userid;
        private String mobile;
        private String realname;
        private String regip;// 注册 IP
        private String regdate;// 注册时间
        private String appoint_time;// 预约时间

        public int getService_userid() {
            return service_userid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRealname() {
            return realname;
        }

        public String getRegip() {
            return regip;
        }

        public String getRegdate() {
            return regdate;
        }

        public String getAppoint_time() {
            return appoint_time;
        }

        public void setAppoint_time(String appoint_time) {
            this.appoint_time = appoint_time;
        }
    }

    /**
     * The record under review; map collects the edits that passService sends.
     */
    public static class BaseInfoBean extends ServiceDetailBean {
        /**
         * Transient, so Gson leaves the collected edits out when the bean is serialized.
         */
        private transient HashMap<String, String> map;

        public HashMap<String, String> getMap() {
            // The map is built on the first call and reused afterwards, so every caller adds to
            // the same map. service_userid is put only once, so a later change to it is not
            // reflected in the map.
            if (map == null) {
                map = new HashMap<>();
                map.put("service_userid", getService_userid());
            }
            return map;
        }
    }
}
