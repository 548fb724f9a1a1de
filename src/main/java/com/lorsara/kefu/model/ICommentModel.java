package com.lorsara.kefu.model;

import com.lorsara.kefu.bean.HomeListBen;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each request reports its outcome through the CallBack passed as the last argument instead of
 * returning it; getHomeList alone takes a typed HomeCallBack.
 */
public interface ICommentModel {
    void postLogin(String name, String pwd, CallBack data);

    void getCustomerVersion(CallBack data);

    void getDelRepairOption(int id, CallBack data);

    void getAppointService(String id, int state, CallBack data);

    void getOrderList(int state, int page, int era, int servId, String key, String times, CallBack data);

    /**
     * Latitude comes before longitude here, as boxed Doubles; getUserAnalysis takes primitive
     * doubles with longitude first.
     */
    void getPosService(Double lat, Double lng, String key, int isProject, CallBack data);

    void getUserList(String state, String name, CallBack data);

    void getServiceWithdrawll(int pageNum, String realName, CallBack data);

    void getInvoiceList(int pageNum, String realName, CallBack data);

    void getHomeList(HomeCallBack<ArrayList<HomeListBen>> callBack);

    void getOrderDetail(String orderNumb, CallBack data);

    void getPassInvoice(Integer id, Integer payStatus, CallBack data);

    void getWalletList(int servId, String key, CallBack data);

    void getWithdrawlService(int id, CallBack data);

    void getWithdrawlDo(int id, double money, CallBack data);

    void getUserInfo(CallBack data);

    void getSelOption(String id, CallBack data);

    void getUserSearch(String id, String data, CallBack call);

    void getTotalNum(CallBack call);

    void getSelRepair(String id, String model, String brand, CallBack call);

    void getService(String data, int type, CallBack call);

    void getUserMessage(int page, int servId, int status, String key, CallBack data);

    void getServiceInfo(String servId, String sigerId, CallBack data);

    void passService(Map<String, String> map, CallBack call);

    void getUserDetails(String userid, CallBack call);

    void getUserEdit(Map<String, String> map, CallBack call);

    /**
     * Longitude comes first here, the reverse of getPosService's order.
     */
    void getUserAnalysis(double longitude, double latitude, CallBack call);

    void postUploadAttach(int orderNo, String type, String imgPath, String userId,CallBack call);

    void postSubRemark(String orderNo, String message, CallBack call);

    void postUpdateScore(String orderNo, String gradeNumber, CallBack call);

    void postSaveRepair(String category,String brand, String model, CallBack call);

    void postSaveCate(String repair, String optionKey, CallBack call);

    void getRepairList(String catid_str, String order_id, int type, CallBack call);

    void getServiceDetail(String id, CallBack callBack);

    void postEditInfo(Map<String, String> map, CallBack call);

    void getAssetsJson(CallBack call);

    void getReviewData(String servId, int state, CallBack call);

    void getUserPayList(String servId, String timesType,String times, CallBack call);

    void getLogOut(CallBack call);

    /**
     * String fields, integer values and double values arrive as three separate maps.
     */
    void postEditOrder(Map<String, String> map, Map<String, Integer> unit, Map<String, Double> fiPr,CallBack call) ;

    void postConfirmPrice(String orderNo, CallBack call);

    void postEditService(Map<String, String> maps, CallBack call);
}
