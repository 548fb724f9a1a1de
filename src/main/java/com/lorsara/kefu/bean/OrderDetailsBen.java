/*
 * Holds one order's details as Gson fills them, split into nested beans. Base info covers the
 * customer and place, price info the quote, send info the assigned master and repair info the
 * report, followed by lists of attachments and remarks. Most values arrive as strings, prices
 * included, so they are shown as given and never computed here. The few setters let a screen
 * change a value locally, such as the visit time, urgency or assigned master.
 */
package com.lorsara.kefu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order's details (order/orderDetail), one bean per section of OrderDetailsActivity.
 */
public class OrderDetailsBen {
    private int ord_status;
    private String score;// 评分，未评为 ""
    private BaseInfoBean base_info;
    private PriceInfoBean price_info;
    private SendInfoBean send_info;
    private RepairInfoBean repair_info;
    /**
     * Gson leaves these lists null, not empty, when their keys are absent from the reply.
     */
    private List<AttachInfoBen> attach_info;
    private List<RemarkInfoBen> remark_info;

    public int getOrd_status() {
        return ord_status;
    }

    public String getScore() {
        return score;
    }

    public BaseInfoBean getBase_info() {
        return base_info;
    }

    public PriceInfoBean getPrice_info() {
        return price_info;
    }

    /**
     * Replaces the whole price section without fetching the order again.
     */
    public void setPrice_info(PriceInfoBean price_info) {
        this.price_info = price_info;
    }

    public SendInfoBean getSend_info() {
        return send_info;
    }

    public RepairInfoBean getRepair_info() {
        return repair_info;
    }

    public List<AttachInfoBen> getAttach_info() {
        return attach_info;
    }

    public List<RemarkInfoBen> getRemark_info() {
        return remark_info;
    }

    /**
     * Only this nested class is Serializable; the outer bean is not, so this section can travel
     * alone in an Intent or Bundle. Unlike the string positions in HomeListBen, lat and lng arrive
     * here as numbers.
     */
    public static class BaseInfoBean implements Serializable {
        private String order_sn;
        private String username;// 用户电话
        private String address;
        private String create_time;
        private double lat;
        private double lng;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getUsername() {
            return username;
        }

        public String getAddress() {
            return address;
        }

        public String getCreate_time() {
            return create_time;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * Price section: the chosen repair types as an id string and a name string, the amounts, and
     * three breakdown lists. All amounts are strings as sent, and nothing here adds them up.
     */
    public static class PriceInfoBean {
        private String catid_str;// 维修类型 id，逗号分隔
        private String catname_str;// 维修类型名，顿号分隔
        private String repair_price;// 维修报价
        private String attach_price;// 附加服务
        private String all_price;// 原价
        private String all_money;// 合计
        private String planon_time;// 上门时间
        private int is_quick;// 加急：1 是，0 否
        private List<PriceDetailBean> price_detail;
        private List<AttachDetailBean> attach_detail;
        private List<ConponInfoBean> conpon_info;

        public String getCatid_str() {
            return catid_str;
        }

        public String getCatname_str() {
            return catname_str;
        }

        public String getRepair_price() {
            return repair_price;
        }

        public String getAttach_price() {
            return attach_price;
        }

        public String getAll_price() {
            return all_price;
        }

        public String getAll_money() {
            return all_money;
        }

        public String getPlanon_time() {
            return planon_time;
        }

        public void setPlanon_time(String planon_time) {
            this.planon_time = planon_time;
        }

        /**
         * Returns the int as text, so 1 gives "1". getIs_quick1 returns the same value as an int.
         */
        public String getIs_quick() {
            return String.valueOf(is_quick);
        }

        public int getIs_quick1() {
            return is_quick;
        }

        /**
         * Takes the int form, so after setIs_quick(1), getIs_quick returns "1" and getIs_quick1
         * returns 1.
         */
        public void setIs_quick(int is_quick) {
            this.is_quick = is_quick;
        }

        public List<PriceDetailBean> getPrice_detail() {
            return price_detail;
        }

        public List<AttachDetailBean> getAttach_detail() {
            return attach_detail;
        }

        public List<ConponInfoBean> getConpon_info() {
            return conpon_info;
        }

        /**
         * One line of the repair breakdown: a type name and its price text.
         */
        public static class PriceDetailBean {
            private String catname;
            private String price;

            public String getCatname() {
                return catname;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * Adds no fields, so an attach line carries the same catname and price as a repair line.
         */
        public static class AttachDetailBean extends PriceDetailBean {
        }

        /**
         * One entry of conpon_info, with title, content and value all as text.
         */
        public static class ConponInfoBean {
            private String title;
            private String content;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * The assigned master and the terms of the job. Setters exist only for id, name, phone and
     * start time; commission, deposit and both periods can only be read.
     */
    public static class SendInfoBean {
        private String service_userid;
        private String service_name;
        private String username;// 师傅电话
        private String commission;// 佣金
        private String deposit;// 质保金
        private String deposit_date;// 质保期
        private String start_time;
        private String work_date;// 工期（天）

        public String getService_userid() {
            return service_userid;
        }

        public void setService_userid(String service_userid) {
            this.service_userid = service_userid;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCommission() {
            return commission;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDeposit_date() {
            return deposit_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getWork_date() {
            return work_date;
        }
    }

    /**
     * What the user reported: a description and the paths of its pictures.
     */
    public static class RepairInfoBean {
        private String description;
        private List<String> pics;

        public String getDescription() {
            return description;
        }

        public List<String> getPics() {
            return pics;
        }
    }

    /**
     * One attached file with its display name, address, type code and time. The setters let an
     * entry be built locally as well as parsed.
     */
    public static class AttachInfoBen {
        private String name;
        private String url;
        private String type;// 3 客服上传
        private String create_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }

    /**
     * One remark with its time. The setters let a remark be built locally.
     */
    public static class RemarkInfoBen {
        private String remark;
        private String create_time;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
