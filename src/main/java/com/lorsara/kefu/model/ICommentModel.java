/*
 * Declares the model layer's request operations: logins, orders, services, users, invoices,
 * withdrawals, wallet, repairs, remarks and edits. Every method returns void, so its result
 * reaches the caller only through the callback it is given. All methods but getHomeList take a
 * plain CallBack; getHomeList takes a HomeCallBack typed to a list of HomeListBen.
 */
package com.lorsara.kefu.model;

import com.lorsara.kefu.bean.HomeListBen;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implementations receive the listed filters and identifiers as-is and report back through the
 * passed callback instead of a return value.
 */
public interface ICommentModel {
    void postLogin(String name, String pwd, CallBack callBack);

    void getCustomerVersion(CallBack callBack);

    void getDelRepairOption(int id, CallBack callBack);

    void getAppointService(String appoint_time, int service_userid, CallBack callBack);

    /**
     * Takes paging, three integer type filters, free search text and a city filter together in one
     * call.
     */
    void getOrderList(int page, int type, int add_type, int planon_type, String search_info, String sel_city, CallBack callBack);

    /**
     * The coordinates are boxed Double values, unlike getUserAnalysis, which takes primitive
     * doubles.
     */
    void getPosService(Double lat, Double lng, String search_info, int page, CallBack callBack);

    void getUserList(String page, String search_info, CallBack callBack);

    void getServiceWithdrawll(int page, String search_info, CallBack callBack);

    void getInvoiceList(int page, String search_info, CallBack callBack);

    /**
     * The only method whose callback is typed to its result, an ArrayList of HomeListBen.
     */
    void getHomeList(HomeCallBack<ArrayList<HomeListBen>> callBack);

    void getOrderDetail(String orderNumb, CallBack callBack);

    void getPassInvoice(Integer invoice_id, Integer status, CallBack callBack);

    void getWalletList(int page, String search_info, CallBack callBack);

    void getWithdrawlService(int id, CallBack callBack);

    void getWithdrawlDo(int id, double money, CallBack callBack);

    void getUserInfo(CallBack callBack);

    void getSelOption(String catname, CallBack callBack);

    void getUserSearch(String search_info, String region, CallBack callBack);

    void getTotalNum(CallBack call);

    void getSelRepair(String catid, String title, String order_id, CallBack callBack);

    void getService(String data, int type, CallBack call);

    void getUserMessage(int page, int date_type, int reply_type, String phone, CallBack callBack);

    void getServiceInfo(String page, String search_info, CallBack callBack);

    /**
     * Form-style requests take their fields as a map of string keys to string values rather than
     * separate parameters.
     */
    void passService(Map<String, String> map, CallBack call);

    void getUserDetails(String userid, CallBack call);

    void getUserEdit(Map<String, String> map, CallBack call);

    void getUserAnalysis(double longitude, double latitude, CallBack call);

    void postUploadAttach(int type, String origin_name, String url, String order_id, CallBack callBack);

    void postSubRemark(String remark, String order_id, CallBack callBack);

    void postUpdateScore(String score, String order_id, CallBack callBack);

    void postSaveRepair(String order_id, String catid, String goodsid_str, CallBack callBack);

    void postSaveCate(String order_id, String cate_json, CallBack callBack);

    void getRepairList(String catid_str, String order_id, int type, CallBack call);

    void getServiceDetail(String id, CallBack callBack);

    void postEditInfo(Map<String, String> map, CallBack call);

    void getAssetsJson(CallBack call);

    void getReviewData(String search_info, int page, CallBack callBack);

    void getUserPayList(String page, String search_info, String date_type, CallBack callBack);

    void getLogOut(CallBack call);

    /**
     * Order edit fields are split into three maps by value type: strings, integers and doubles.
     */
    void postEditOrder(Map<String, String> params1, Map<String, Integer> params2, Map<String, Double> params3, CallBack callBack);

    void postConfirmPrice(String price_info, CallBack callBack);

    void postEditService(Map<String, String> maps, CallBack call);
}
