/*
 * Turns screen-level requests into calls on the inherited apiStores client and sends each reply
 * back through a CallBack. Every network method builds its parameters as maps split by value type
 * (String, Integer, Double) or as a multipart form, gets an Observable from apiStores and hands it
 * to addSubscriptions. That method decodes the Bean envelope and chooses success, failure or a
 * forced return to the login screen. The Activity given at creation is used to read assets, start
 * LoginActivity and finish the current screen. getAssetsJson is the only call that does not hit
 * the network: it parses a bundled city file on a background thread.
 */
package com.lorsara.kefu.model;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lorsara.kefu.base.IBaseModel;
import com.lorsara.kefu.bean.Bean;
import com.lorsara.kefu.bean.CityJsonBean;
import com.lorsara.kefu.bean.HomeListBen;
import com.lorsara.kefu.util.ChineseToFirstCharUtil;
import com.lorsara.kefu.bean.ProvinceBean;
import com.lorsara.kefu.bean.UserData;
import com.lorsara.kefu.login.LoginActivity;
import com.lorsara.kefu.rxjava.ApiCallback;
import com.lorsara.kefu.rxjava.SubscriberCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class CommentModel extends IBaseModel implements ICommentModel {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Content type given to every file sent by UploadPictures, whatever the file's real format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Held so that a status 50000 reply can start LoginActivity from this screen and then finish
     * it, and so getAssetsJson can reach the assets.
     */
    private Activity activity;

    private CommentModel(Activity aActivity) {
        activity = aActivity;
    }

    /**
     * Returns a new instance on every call, bound to the given Activity, so no state is shared
     * between screens.
     */
    public static CommentModel getInstant(Activity activity) {
        return new CommentModel(activity);
    }


    public Map<String, String> getHashMap() {
        return new HashMap<>();
    }

    <T> void addSubscriptions(Observable observable, final CallBack<T> callBack) {
        // Registers the Observable through the inherited addSubscription, wrapping the CallBack so
        // that each reply's status field picks the outcome.
        addSubscription(observable,
                new SubscriberCallBack<>(new ApiCallback<Bean<T>>() {
                    @Override public void onSuccess(final Bean<T> model) {
                        // Status 1 is the only value that reaches onSuccess; status 0 and any
                        // unknown value such as 2 go to onFailure with the server's message.
                        int code = model.getStatus();
                        Log.d("--------------0219,",code+"   ");
                        switch (code) {
                            case 0:
                                callBack.onFailure(model.getMessage()); break;
                             case 1:
                                callBack.onSuccess(model.getData(),model.getMessage());
                                 break;
                            // token expired: back to login
                            case 50000:
                                // In this branch the caller's CallBack is never called, so a
                                // screen waiting on a reply gets no success and no failure before
                                // it is finished.
                                Intent intent = new Intent();
                                intent.setClass(activity, LoginActivity.class);
                                activity.startActivity(intent);
                                ToastUtils.showShort(model.getMessage());
                                activity.finish();
                                break;
                            default:
                                callBack.onFailure(model.getMessage());
                                break;
                        }
                    }

                    // Transport or HTTP errors pass on only the message, and the numeric code is
                    // dropped because CallBack.onFailure takes no code.
                    @Override public void onFailure(int code, String msg) {
                        callBack.onFailure(msg);
                    }

                    @Override public void onCompleted() {
                    }
                })
        );
    }


    @Override public void getDelRepairOption(int order_goods_id, CallBack callBack) {
        // The Integer map keeps order_goods_id as a number rather than a string.
        Map<String, Integer> params1 = new HashMap<>();
        params1.put("order_goods_id", order_goods_id);

        Observable observable = apiStores.getDelRepairOption(params1);
        addSubscriptions(observable, callBack);
    }

    @Override public void getCustomerVersion(CallBack callBack) {
        Observable observable = apiStores.getCustomerVersion();
        addSubscriptions(observable, callBack);
    }

    @Override public void getWithdrawlDo(int service_userid,double money, CallBack callBack) {
        // The amount and the user id go in separate maps because apiStores takes one map per value
        // type.
        Map<String, Double> params = new HashMap<>();
        Map<String, Integer> params1 = new HashMap<>();
        params.put("money", money);
        params1.put("service_userid", service_userid);
        Observable observable = apiStores.getWithdrawlDo(params1,params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getWithdrawlService(int serviceUserid, CallBack callBack) {
        Map<String, Integer> params1 = new HashMap<>();
        params1.put("service_userid", serviceUserid);
        Observable observable = apiStores.getWithdrawlService(params1);
        addSubscriptions(observable, callBack);
    }


    @Override public void getTotalNum(CallBack callBack) {
        Observable observable = apiStores.getTotalNumNew();
        addSubscriptions(observable, callBack);
    }

    @Override public void passService(Map<String, String> params, CallBack callBack) {
        Observable observable = apiStores.passService(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getAssetsJson(final CallBack callBack) {
        // The file is read and parsed off the main thread, and both onSuccess and onFailure run on
        // this new thread, so a caller must switch to the UI thread before it touches views.
        new Thread(() -> {
            StringBuilder builder = new StringBuilder();
            AssetManager assetManager = activity.getAssets();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        assetManager.open("city.min.json")))) {
                String nextLine;
                while ((nextLine = reader.readLine()) != null) {
                    // Lines are joined without line breaks, which leaves a valid JSON document
                    // unchanged.
                    builder.append(nextLine);
                }
                String stateJson = builder.toString();
                Gson gson = new Gson();
                CityJsonBean cityJson = gson.fromJson(stateJson, CityJsonBean.class);

                List<ProvinceBean> provinces = cityJson.getCitylist();
                for (int i = 0; i < provinces.size(); i++) {
                    // Each province gets the full spelling of its name in P1, which becomes the
                    // sort key for the next step.
                    provinces.get(i).setP1(ChineseToFirstCharUtil.getFullSpell(provinces.get(i).getP()));
                }
                // Sorts the list in place in ascending order of spelled name, so the callback
                // receives provinces in alphabetical order.
                Collections.sort(provinces, (bean, anotherBean) -> bean.getP1().compareTo(anotherBean.getP1()));
                callBack.onSuccess(provinces, "");

            } catch (IOException e) {

                e.printStackTrace();
                // A failed asset read is reported with a fixed message instead of the exception
                // text.
                callBack.onFailure("获取资源失败");
            }
        }).start();

    }


    @Override public void getUserAnalysis(double lon, double lat, CallBack callBack) {
        Map<String, Double> params = new HashMap<>();
        // The longitude argument is sent under the key "lng".
        params.put("lng", lon);
        params.put("lat", lat);
        Observable observable = apiStores.getUserAnalysis(params);

        addSubscriptions(observable, callBack);
    }


    @Override public void getUserSearch(String search_info, String region, CallBack callBack) {
        Map<String, String> params = getHashMap();
        // The search text is sent under the key "keyword".
        params.put("keyword", search_info);
        params.put("region", region);

        Observable observable = apiStores.getUserSearch(params);
        addSubscriptions(observable, callBack);
    }


    @Override public void getAppointService(String appoint_time, int service_userid, CallBack callBack) {
        Map<String, String> params = getHashMap();
        Map<String, Integer> params1 = new HashMap<>();
        params.put("appoint_time", appoint_time);
        params1.put("service_userid", service_userid);
        Observable observable = apiStores.getAppointService(params, params1);
        addSubscriptions(observable, callBack);
    }

    @Override public void getReviewData(String search_info, int page, CallBack callBack) {
        Map<String, String> params = getHashMap();
        Map<String, Integer> params1 = new HashMap<>();
        params.put("search_info", search_info);
        params1.put("page", page);
        Observable observable = apiStores.getReviewData(params, params1);
        addSubscriptions(observable, callBack);
    }


    @Override public void postEditOrder(Map<String, String> params1, Map<String, Integer> params2,
                                        Map<String, Double> params3, CallBack callBack) {
        Observable observable = apiStores.postEditOrder(params1, params2, params3);
        addSubscriptions(observable, callBack);
    }

    @Override public void postSaveRepair(String order_id, String catid, String goodsid_str, CallBack callBack) {
        Map<String, String> params = getHashMap();
        Map<String, Integer> params1 = new HashMap<>();
        params.put("order_id", order_id);
        params.put("goodsid_str", goodsid_str);
        // catid must be a decimal integer string: parseInt throws NumberFormatException for values
        // such as "" or "a1" before any request is made.
        params1.put("catid", Integer.parseInt(catid));

        Observable observable = apiStores.postSaveRepair(params, params1);
        addSubscriptions(observable, callBack);
    }


    @Override public void postConfirmPrice(String price_info, CallBack callBack) {
        // Sent as a multipart form with a single price_info text part instead of the map
        // parameters the other calls use.
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("price_info", price_info);
        MultipartBody multipartBody = requestBody.build();
        Observable observable = apiStores.postConfirmPrice(multipartBody);
        addSubscriptions(observable, callBack);
    }

    /**
     * Wraps each map value in a multipart/form-data RequestBody under the same key, turning null
     * values into empty bodies, so {"a": null} yields "a" with an empty body.
     */
    public static Map<String, RequestBody> generateRequestBody(Map<String, String> params) {
        Map<String, RequestBody> result = new HashMap<>();
        Set<String> set = params.keySet();
        for (String aSet : set) {
            result.put(aSet, RequestBody.create(MediaType.parse("multipart/form-data"),
                    params.get(aSet) == null ? "" : params.get(aSet)));
        }
        return result;
    }

    @Override public void getRepairList(String catid_str, String order_id, int type, CallBack callBack) {

        Map<String, String> params = getHashMap();
        // catid_str is sent only when type is 1; for any other type just order_id and type are
        // sent.
        if (type == 1) {
            params.put("catid_str", catid_str);
        }

        params.put("order_id", order_id);

        Map<String, Integer> params1 = new HashMap<>();
        params1.put("type", type);
        Observable observable = apiStores.getRepairList(params, params1);
        addSubscriptions(observable, callBack);
    }


    /**
     * Both text parts go in one multipart form request.
     */
    @Override public void postSaveCate(String order_id, String cate_json, CallBack callBack) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("order_id", order_id);
        requestBody.addFormDataPart("cate_json", cate_json);

        MultipartBody multipartBody = requestBody.build();
        Observable observable = apiStores.postSaveCate(multipartBody);
        addSubscriptions(observable, callBack);
    }

    @Override public void getSelOption(String catname, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("catname", catname);

        Observable observable = apiStores.getSelOption(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getSelRepair(String catid, String title, String order_id, CallBack callBack) {
        Map<String, Integer> params1 = new HashMap<>();
        Map<String, String> params = getHashMap();

        // An empty catid is sent as 0 and any other value must parse as an integer, so "12" is
        // sent as 12 and "x" throws.
        if (catid.length() == 0) {
            params1.put("catid", 0);
        } else {
            params1.put("catid", Integer.parseInt(catid));
        }
        params.put("order_id", order_id);
        params.put("title", title);

        Observable observable = apiStores.getSelRepair(params, params1);
        addSubscriptions(observable, callBack);
    }

    @Override public void postUploadAttach(int type, String origin_name, String url, String order_id, CallBack callBack) {
        Map<String, Integer> params1 = new HashMap<>();
        Map<String, String> params = getHashMap();

        params1.put("type", type);

        params.put("origin_name", origin_name);
        params.put("url", url);
        params.put("order_id", order_id);

        Observable observable = apiStores.postUploadAttach(params, params1);
        addSubscriptions(observable, callBack);
    }


    @Override public void postSubRemark(String remark, String order_id, CallBack callBack) {
        Map<String, String> params1 = getHashMap();
        params1.put("remark", remark);
        params1.put("order_id", order_id);
        Observable observable = apiStores.postSubRemark(params1);
        addSubscriptions(observable, callBack);
    }

    /**
     * The score string is parsed to a double before sending, so "4.5" goes as 4.5 and a
     * non-numeric score throws NumberFormatException.
     */
    @Override public void postUpdateScore(String score, String order_id, CallBack callBack) {
        Map<String, Double> params1 = new HashMap<>();
        Map<String, String> params = getHashMap();
        params1.put("score", Double.parseDouble(score));
        params.put("order_id", order_id);
        Observable observable = apiStores.postUpdateScore(params, params1);
        addSubscriptions(observable, callBack);
    }

    @Override public void getPosService(Double lat, Double lon, String search_info, int page, CallBack callBack) {
        Map<String, String> params = getHashMap();
        // search_info must not be null because its length is read; page is sent only with a
        // non-empty search, so an empty search leaves the page out.
        params.put("search_info", search_info);
        if (search_info.length() > 0) {
            params.put("page", String.valueOf(page));
        }
        Map<String, Double> params1 = new HashMap<>();
        params1.put("lat", lat);
        params1.put("lng", lon);
        Observable observable = apiStores.getPosService(params, params1);

        addSubscriptions(observable, callBack);
    }


    @Override public void getOrderDetail(String order_id, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("order_id", order_id);
        Observable observable = apiStores.getOrderDetail(params);
        addSubscriptions(observable, callBack);
    }

    @Override
    public void getService(String value, int type, CallBack callBack) {
        Map<String, String> params = getHashMap();
        // type 0 sends value as service_name, type 1 sends it as service_userid, and any other
        // type sends an empty map.
        if (type == 0)
            params.put("service_name", value);
        if (type == 1)
            params.put("service_userid", value);
        Observable observable = apiStores.getService(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getPassInvoice(Integer invoice_id, Integer status, CallBack callBack) {
        Map<String, Integer> params = new HashMap<>();
        params.put("invoice_id", invoice_id);
        params.put("status", status);
        Observable observable = apiStores.getPassInvoice(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getInvoiceList(int page, String search_info, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("page", String.valueOf(page));
        params.put("search_info", search_info);
        Observable observable = apiStores.getInvoiceList(params);
        addSubscriptions(observable, callBack);
    }


    @Override public void getServiceWithdrawll(int page, String search_info, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("page", String.valueOf(page));
        params.put("search_info", search_info);
        Observable observable = apiStores.getServiceWithdrawll(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getUserMessage(int page, int date_type, int reply_type, String phone, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("page", String.valueOf(page));
        params.put("date_type", String.valueOf(date_type));
        params.put("reply_type", String.valueOf(reply_type));
        params.put("phone", phone);
        Observable observable = apiStores.getUserMessage(params);
        addSubscriptions(observable, callBack);
    }

    /**
     * search_info travels as "order_sn" and sel_city as "service_area"; all numeric filters are
     * sent as strings.
     */
    @Override public void getOrderList(int page, int type, int add_type, int planon_type, String search_info, String
            sel_city, CallBack callBack) {

        Map<String, String> params = getHashMap();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        params.put("add_type", String.valueOf(add_type));
        params.put("planon_type", String.valueOf(planon_type));
        params.put("order_sn", search_info);
        params.put("service_area", sel_city);
        Observable observable = apiStores.getOrderListNew(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void postEditService(Map<String, String> params, CallBack callBack) {
        Observable observable = apiStores.postEditService(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getUserEdit(Map<String, String> params, CallBack callBack) {
        Observable observable = apiStores.getUserEdit(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getServiceDetail(String user_id, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("service_userid", user_id);
        Observable observable = apiStores.getServiceDetail(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getServiceInfo(String page, String search_info, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("page", page);
        params.put("search_info", search_info);
        Observable observable = apiStores.getServiceInfo(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getWalletList(int page, String search_info, CallBack callBack) {
        Map<String, String> params = getHashMap();
        Map<String, Integer> params1 = new HashMap<>();
        params1.put("page", page);

        // An empty search_info is left out of the request entirely, while page always goes in the
        // Integer map.
        if (search_info.length() != 0) {
            params.put("search_info", search_info);
        }
        Observable observable = apiStores.getWalletList(params, params1);
        addSubscriptions(observable, callBack);
    }

    @Override public void getUserDetails(String user_id, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("userid", user_id);
        Observable observable = apiStores.getUserDetails(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getUserList(String page, String search_info, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("page", page);
        params.put("search_info", search_info);
        Observable observable = apiStores.getUserList(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void getUserPayList(String page, String search_info, String date_type, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("page", page);
        params.put("search_info", search_info);
        params.put("date_type", date_type);
        Observable observable = apiStores.getUserPayList(params);
        addSubscriptions(observable, callBack);
    }

    @Override public void postEditInfo(Map<String, String> map, CallBack callBack) {
        Observable observable = apiStores.postEditInfo(map);
        addSubscriptions(observable, callBack);
    }

    @Override public void getUserInfo(CallBack callBack) {
        Observable observable = apiStores.getUserInfo();
        addSubscriptions(observable, callBack);
    }

    @Override public void getLogOut(CallBack callBack) {
        Observable observable = apiStores.getLogOut();
        addSubscriptions(observable, callBack);
    }

    @Override public void postLogin(String userName, String password, CallBack callBack) {
        Map<String, String> params = getHashMap();
        params.put("username", userName);
        params.put("password", password);
        Observable observable = apiStores.postLogin(params);
        addSubscriptions(observable, callBack);
    }

    /**
     * Adapts the single HomeListBen reply to HomeCallBack: the list passed on is always a new
     * empty list, and the head path is resolved through UserData.getImageUrl, so a relative path
     * comes back as a full URL.
     */
    @Override public void getHomeList(HomeCallBack<ArrayList<HomeListBen>> callBack) {
        Observable observable = apiStores.getHomeList();
        addSubscriptions(observable, new CallBack<HomeListBen>() {
            @Override public void onSuccess(HomeListBen homeListBen, String message) {
                callBack.onSuccess(new ArrayList<>(), UserData.getInstance().getImageUrl(homeListBen.getHead()), homeListBen.getNickname(),
                        homeListBen.getArea());
            }

            @Override public void onFailure(String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Sends the file as a form part named "uploadname" under its own file name, always typed as
     * image/png.
     */
    public void UploadPictures(File file, CallBack callBack) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("uploadname",
                file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        MultipartBody multipartBody = requestBody.build();

        Observable observable = apiStores.UploadPictures(multipartBody);
        addSubscriptions(observable, callBack);
    }
}
