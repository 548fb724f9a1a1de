/*
 * Parses a push payload only down to body.custom; no other payload field has a place in this
 * model.
 */
package com.lorsara.kefu.bean;

public class UmengPushBen {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String custom;// 订单 id

        public String getCustom() {
            return custom;
        }
    }
}
