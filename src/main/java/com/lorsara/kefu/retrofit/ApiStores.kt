/*
 * Declares the server's HTTP API as a Retrofit interface, together with the base addresses it is
 * served from. Every endpoint is a POST whose path is relative to API_SERVER_URL. Each reply is an
 * RxJava Observable of a Bean envelope around the typed payload. Most calls are multipart forms
 * built from one or more @PartMap maps; a few take a RequestBody built by the caller, and some
 * take nothing. The companion object decides which server is used and holds shared constants such
 * as the image host and page size.
 */
package com.lorsara.kefu.retrofit

import com.lorsara.kefu.bean.Bean
import com.lorsara.kefu.bean.HomeListBen
import com.lorsara.kefu.bean.InvoiceListBen
import com.lorsara.kefu.bean.LoginBen
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.OrderListBen
import com.lorsara.kefu.bean.PhoneBen
import com.lorsara.kefu.bean.PosServiceBen
import com.lorsara.kefu.bean.RepairListBen
import com.lorsara.kefu.bean.ReviewData
import com.lorsara.kefu.bean.SelOptionBen
import com.lorsara.kefu.bean.SelrepairBen
import com.lorsara.kefu.bean.ServiceBen
import com.lorsara.kefu.bean.ServiceDetailBean
import com.lorsara.kefu.bean.ServiceInfoBean
import com.lorsara.kefu.bean.ServiceWithdrawlBen
import com.lorsara.kefu.bean.TotalNumBen
import com.lorsara.kefu.bean.UserAnalysisBen
import com.lorsara.kefu.bean.UserBen
import com.lorsara.kefu.bean.UserDetails
import com.lorsara.kefu.bean.UserListBean
import com.lorsara.kefu.bean.UserMessage
import com.lorsara.kefu.bean.UserSearchBen
import com.lorsara.kefu.bean.VersionBen
import com.lorsara.kefu.bean.WalletBen
import com.lorsara.kefu.bean.WithdrawlServiceBen
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import rx.Observable

interface ApiStores {
    //    api/login
    @Multipart
    @POST("api/login")
    fun postLogin(@PartMap params: Map<String, String>): Observable<Bean<LoginBen>>
    //    index/customerVersion
    @POST("index/customerVersion")
    fun getCustomerVersion(): Observable<Bean<VersionBen>>
    //    index/serviceInfo
    @POST("index/serviceInfo")
    fun getUserInfo(): Observable<Bean<UserBen>>
    //    index/indexList
    @POST("index/indexList")
    fun getHomeList(): Observable<Bean<HomeListBen>>
    //    index/editInfo
    @Multipart
    @POST("index/editInfo")
    fun postEditInfo(@PartMap params: Map<String, String>): Observable<Bean<String>>
    //    /index/loginOut
    @POST("index/loginOut")
    fun getLogOut(): Observable<Bean<String>>
    //    /order/orderList
    @Multipart
    @POST("order/orderList")
    fun getOrderList(@PartMap params: Map<String, String>): Observable<Bean<List<OrderListBen>>>
    //    /order/orderListNew
    @Multipart
    @POST("order/orderListNew")
    fun getOrderListNew(@PartMap params: Map<String, String>): Observable<Bean<List<OrderListBen>>>
    //     /order/totalNum
    @POST("order/totalNum")
    fun getTotalNum(): Observable<Bean<List<TotalNumBen>>>
    //     /order/totalNumNew
    @POST("order/totalNumNew")
    fun getTotalNumNew(): Observable<Bean<List<TotalNumBen>>>
    //     /order/orderDetail
    @Multipart
    @POST("order/orderDetail")
    fun getOrderDetail(@PartMap params: Map<String, String>): Observable<Bean<OrderDetailsBen>>
    //     /order/getService
    @Multipart
    @POST("order/getService")
    fun getService(@PartMap params: Map<String, String>): Observable<Bean<ServiceBen>>
    //     /order/repairList
    @Multipart
    @POST("order/repairList")
    fun getRepairList(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Int?>): Observable<Bean<RepairListBen>>
    //    /order/saveRepair
    @Multipart
    @POST("order/saveRepair")
    fun postSaveRepair(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Int?>): Observable<Bean<String>>
    // /order/selOption
    @Multipart
    @POST("order/selOption")
    fun getSelOption(@PartMap params: Map<String, String>): Observable<Bean<List<SelOptionBen>>>
    //    /order/selRepair
    @Multipart
    @POST("order/selRepair")
    fun getSelRepair(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Int?>): Observable<Bean<SelrepairBen>>
    //    /order/updateScore
    @Multipart
    @POST("order/updateScore")
    fun postUpdateScore(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Double?>): Observable<Bean<String>>
    //    /order/delRepairOption
    @Multipart
    @POST("order/delRepairOption")
    fun getDelRepairOption(@PartMap params: Map<String, Int?>): Observable<Bean<String>>
    //    /order/posService
    @Multipart
    @POST("order/posService")
    fun getPosService(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Double?>): Observable<Bean<List<PosServiceBen>>>
    //    /order/subRemark
    @Multipart
    @POST("order/subRemark")
    fun postSubRemark(@PartMap params: Map<String, String>): Observable<Bean<String>>
    //   /order/saveCate
    @POST("order/saveCate")
    fun postSaveCate(@Body body: RequestBody?): Observable<Bean<String>>
    //   /order/confirmPrice
    @POST("order/confirmPrice")
    fun postConfirmPrice(@Body body: RequestBody?): Observable<Bean<String>>
    //   /order/editOrder
    @Multipart
    @POST("order/editOrder")
    fun postEditOrder(
        @PartMap params: Map<String, String>,
        @PartMap params1: Map<String, Int?>,
        @PartMap params2: Map<String, Double?>,
    ): Observable<Bean<String>>

    //   user/upload
    @POST("user/upload")
    fun UploadPictures(@Body body: RequestBody?): Observable<Bean<PhoneBen>>
    //    /order/uploadAttach
    @Multipart
    @POST("order/uploadAttach")
    fun postUploadAttach(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Int?>): Observable<Bean<String>>
    //    /service/wallet
    @Multipart
    @POST("service/wallet")
    fun getWalletList(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Int?>): Observable<Bean<List<WalletBen>>>
    //    /service/withdrawl
    @Multipart
    @POST("service/withdrawl")
    fun getServiceWithdrawll(@PartMap params: Map<String, String>): Observable<Bean<List<ServiceWithdrawlBen>>>
    //    /service/withdrawlService
    @Multipart
    @POST("service/withdrawlService")
    fun getWithdrawlService(@PartMap params: Map<String, Int?>): Observable<Bean<WithdrawlServiceBen>>
    //    /service/reviewData
    @Multipart
    @POST("service/reviewData")
    fun getReviewData(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Int?>): Observable<Bean<List<ReviewData>>>
    //   /service/withdrawlDo
    @Multipart
    @POST("service/withdrawlDo")
    fun getWithdrawlDo(@PartMap params: Map<String, Int?>, @PartMap params1: Map<String, Double?>): Observable<Bean<String>>
    //   /service/passService
    @Multipart
    @POST("service/passService")
    fun passService(@PartMap params: Map<String, String>): Observable<Bean<String>>
    //   /service/serviceInfo
    @Multipart
    @POST("service/serviceInfo")
    fun getServiceInfo(@PartMap params: Map<String, String>): Observable<Bean<List<ServiceInfoBean>>>
    //   /service/serviceDetail
    @Multipart
    @POST("service/serviceDetail")
    fun getServiceDetail(@PartMap params: Map<String, String>): Observable<Bean<ServiceDetailBean>>
    //   /service/editService
    @Multipart
    @POST("service/editService")
    fun postEditService(@PartMap params: Map<String, String>): Observable<Bean<String>>
    //   /service/appointService
    @Multipart
    @POST("service/appointService")
    fun getAppointService(@PartMap params: Map<String, String>, @PartMap params1: Map<String, Int?>): Observable<Bean<String>>
    //   /user/userList
    @Multipart
    @POST("user/userList")
    fun getUserList(@PartMap params: Map<String, String>): Observable<Bean<List<UserListBean>>>
    //   /user/payList
    @Multipart
    @POST("user/payList")
    fun getUserPayList(@PartMap params: Map<String, String>): Observable<Bean<List<UserListBean>>>
    //   /user/userDetail
    @Multipart
    @POST("user/userDetail")
    fun getUserDetails(@PartMap params: Map<String, String>): Observable<Bean<UserDetails>>
    //   /user/editUser
    @Multipart
    @POST("user/editUser")
    fun getUserEdit(@PartMap params: Map<String, String>): Observable<Bean<String>>
    //   /message/userMessage
    @Multipart
    @POST("message/userMessage")
    fun getUserMessage(@PartMap params: Map<String, String>): Observable<Bean<List<UserMessage>>>
    //   /message/invoiceList
    @Multipart
    @POST("message/invoiceList")
    fun getInvoiceList(@PartMap params: Map<String, String>): Observable<Bean<List<InvoiceListBen>>>
    //   /message/passInvoice
    @Multipart
    @POST("message/passInvoice")
    fun getPassInvoice(@PartMap params: Map<String, Int?>): Observable<Bean<String>>
    //   /api/search
    @Multipart
    @POST("api/search")
    fun getUserSearch(@PartMap params: Map<String, String>): Observable<Bean<UserSearchBen>>
    //   /api/analysis
    @Multipart
    @POST("api/analysis")
    fun getUserAnalysis(@PartMap params: Map<String, Double>): Observable<Bean<UserAnalysisBen>>

    /**
     * Holds values shared by all callers without needing an instance; the interface itself keeps
     * no state.
     */
    companion object {
        // This val is fixed at build time and is read once below, when API_SERVER_URL is
        // initialised.
        val IS_ONLINE = true

        // Both base addresses end with a slash, which Retrofit requires. Relative paths such as
        // api/login are appended after the final customer/ segment, giving customer/api/login.
        val BaseURL_online = "https://cn-api.repairapp.example/customer/"
        // Used only when IS_ONLINE is false.
        val BaseURL_offline = "https://test.repairapp.example/customer/"
        // Evaluated once, when the companion is first loaded; with IS_ONLINE true it resolves to
        // BaseURL_online. It is a var, but a Retrofit instance keeps the base URL it was built
        // with, so a later reassignment cannot affect an instance that already exists.
        var API_SERVER_URL = if (IS_ONLINE) BaseURL_online else BaseURL_offline
        // Unlike the API bases, it has no trailing slash, so any path joined to it by plain
        // concatenation must begin with a slash.
        val IMAGE_URL = "https://oss.repairapp.example"

        // Held as a String, so it can go directly into the Map<String, String> part maps above,
        // which accept no other value type.
        const val pagerSize = "12"
        // An Int compile-time constant of 5, whereas pagerSize is a String.
        const val S = 5
    }
}
