/*
 * Shows a searchable list of review records, each row holding appointment details and an editable
 * profile, and sends the row's edits or a booking request to CommentModel. The Adapter does the
 * row binding and reports through four callbacks that getListAdapter supplies: location picking,
 * booking, saving, plus the host activity for dialogs. Every edit in a row builds up in that row's
 * base_info.map, and the save callback sends that map to passService. Location picking is split
 * across calls: a row click starts SelectionActivity and hands its area and address fields plus
 * map to the fragment. The result comes back through the EventBus handler locationData or through
 * onActivityResult.
 */
package com.lorsara.kefu.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.SelectionActivity
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.base.BaseListFragment
import com.lorsara.kefu.bean.PhoneBen
import com.lorsara.kefu.bean.ReviewData
import com.lorsara.kefu.bean.TencentLocationResult
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogAddressUtils
import com.lorsara.kefu.util.DialogUtils
import com.lorsara.kefu.util.GlideUtils
import com.lorsara.kefu.util.order.MyEdText0
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Builds on BaseListFragment, whose initUrl and getListAdapter overrides here supply the request
 * and the row adapter for ReviewData.
 */
class ShenheFragment : BaseListFragment<ReviewData>() {

    /**
     * Point to the szd and xxdz fields of the row most recently passed through onPickLocation;
     * both stay null until a row's location picker is first opened.
     */
    var areaView: EditText? = null
    var addressView: EditText? = null

    /**
     * Bound only through the adapter's onPickLocation callback, together with areaView and
     * addressView, when a row's location picker is opened; reading it before that throws, which the
     * areaView null check in locationData guards against.
     */
    lateinit var hashMap:HashMap<String,String>
    /**
     * Registration is guarded by isRegistered because EventBus throws when the same subscriber is
     * registered twice, which a repeated initViews would otherwise cause.
     */
    override fun initViews() {
        super.initViews()
        val saixuan = requireView().findViewById<TextView>(R.id.saixuan)
        saixuan.visibility = View.GONE
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The search box is only read inside initUrl, so the query is whatever the box holds when
        // the request is built.
        val input = requireView().findViewById<MyEdText0>(R.id.input)
        input.setHint("账号和真实姓名搜索")
        val search = requireView().findViewById<TextView>(R.id.Search)
        search.setOnClickListener {
            autoRefresh()
        }
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so the setText calls below run there
     * whoever posts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationData(t: TencentLocationResult) {
        // areaView, addressView and hashMap are set together, so a non-null areaView means the
        // event has a row to write into; events arriving before any row opened the picker are dropped.
        if (areaView == null)
            return
        // The coordinates go into the picked row's base_info.map, so that row's next save sends
        // lng and lat along with the typed address.
        areaView!!.setText(t.ssq)
        addressView!!.setText(t.detailsAddress)
        hashMap["lng"] = t.longitude
        hashMap["lat"] = t.latitude
    }
    /**
     * Binds one ReviewData per row and keeps no list state of its own; all edits go either into
     * the item objects or into each item's base_info.map.
     */
    class Adapter(
        var onPickLocation: (
            area: EditText, address: EditText, map: HashMap<String, String>
        ) -> Unit,
        var activity:BaseActivity,
        var appointment: (it: ReviewData.AppointInfoBean) -> Unit,
        var save: (
            map: Map<String, String>
        ) -> Unit
    ) : BaseQuickAdapter<ReviewData, BaseViewHolder>(
        R.layout.item_review_data_layout
    ) {
        /**
         * Every listener set here captures this row's item, appoint_info and map, so later clicks
         * edit that record even after the row scrolls.
         */
        override fun convert(helper: BaseViewHolder, item: ReviewData) {
            val appoint_info: ReviewData.AppointInfoBean = item.appoint_info
            val base_info: ReviewData.BaseInfoBean = item.base_info
            // The next label reads 展开 while collapsed and 收起 while expanded, following
            // item.isSelect.
            helper.setText(R.id.yuyueshijian, appoint_info.appoint_time)
                .setText(R.id.userPhone, appoint_info.mobile)
                .setText(R.id.userRelName, appoint_info.realname)
                .setText(R.id.userZuCeIP, appoint_info.regip)
                .setText(com.wanbang.server.R.id.danganbianma, base_info.record_num)
                .setText(com.wanbang.server.R.id.weixinhao, base_info.wechat)
                .setText(com.wanbang.server.R.id.youxiang, base_info.email)
                .setText(R.id.sfzcode, base_info.id_card)
                .setText(R.id.khh, base_info.yinhang)
                .setText(R.id.khhkh, base_info.bank)
                .setText(R.id.gznx, base_info.work_age)
                .setText(R.id.qq, base_info.qq)
                .setText(R.id.sr, base_info.birthday)
                .setText(R.id.zyjn, base_info.industry)
                .setText(R.id.fwqy, base_info.work_area)
                .setText(R.id.szd, base_info.area)
                .setText(R.id.xxdz, base_info.address)
                .setText(R.id.next, if (!item.isSelect) "展开" else "收起")
                .setText(R.id.userId2, appoint_info.service_userid.toString())
            helper.setText(R.id.userZuCeSJ, appoint_info.regdate)
            // Visibility is reset from isSelect on each bind, so a reused row shows the state
            // stored in the item, not the last row's state.
            helper.getView<View>(R.id.bottomLayout).visibility = if (item.isSelect) View.VISIBLE else View.GONE
            // The chosen time is written into appoint_info.appoint_time, which the yuyue button
            // later hands to the booking call, so booking uses the edited time.
            helper.getView<View>(R.id.yuyueshijian).setOnClickListener {

                DialogUtils(activity).showDataDioalog(object : DialogUtils.OnItemListener{
                    override fun onClick(year: String, time: String) {
                        appoint_info.appoint_time = time
                        helper.setText(R.id.yuyueshijian, appoint_info.appoint_time)
                    }
                })

            }
            GlideUtils.CircleCrop(activity, base_info.servicepic, helper.getView(com.wanbang.server.R.id.touxiang))
            GlideUtils.RoundedCorners(activity, base_info.credentials_1, 3, helper.getView(R.id.sfzzm))
            GlideUtils.RoundedCorners(activity, base_info.credentials_2, 3, helper.getView(R.id.sfzfm))
            GlideUtils.RoundedCorners(activity, base_info.bank_img1, 3, helper.getView(R.id.khhzm))
            GlideUtils.RoundedCorners(activity, base_info.bank_img2, 3, helper.getView(R.id.khhfm))

            // The booking callback in getListAdapter reads appoint_time and service_userid from
            // this object.
            helper.getView<View>(R.id.yuyue).setOnClickListener { appointment(appoint_info) }
            // Toggles the stored flag first, then updates the panel and label from it, keeping
            // them in step with what the next bind will show.
            helper.getView<View>(R.id.next).setOnClickListener {
                item.isSelect = !item.isSelect
                helper.getView<View>(R.id.bottomLayout).visibility =
                    if (item.isSelect) View.VISIBLE else View.GONE
                helper.setText(R.id.next, if (!item.isSelect) "展开" else "收起")
            }
            helper.setText(R.id.userId1, base_info.service_userid)
                .setText(R.id.userPhone1, base_info.mobile)
                .setText(R.id.userRelName1, base_info.realname)
            // This is the row's own map object, not a copy made here; sex, image paths,
            // coordinates and the fields read on save all accumulate in it. The !! below throws
            // when a row with a null map binds.
            val hashMap = base_info.map
            val sex = base_info.sex
            val nan = helper.getView<View>(com.wanbang.server.R.id.sex_nan)
            val nv = helper.getView<View>(com.wanbang.server.R.id.sex_nv)
            // Runs on every bind, so the map holds the current sex value even if the user never
            // taps either option.
            setSex(sex, nan, nv, hashMap!!)
            helper.getView<View>(com.wanbang.server.R.id.sex_nan).setOnClickListener {
                base_info.sex = "男"
                setSex(
                    base_info.sex,
                    helper.getView<View>(com.wanbang.server.R.id.sex_nan),
                    helper.getView<View>(com.wanbang.server.R.id.sex_nv),
                    hashMap
                )

            }
            helper.getView<View>(com.wanbang.server.R.id.sex_nv).setOnClickListener {
                base_info.sex = "女"
                setSex(
                    base_info.sex,
                    helper.getView<View>(com.wanbang.server.R.id.sex_nan),
                    helper.getView<View>(com.wanbang.server.R.id.sex_nv),
                    hashMap
                )
            }
            // The picked value shows only in the sr text; it reaches the map as birthday when
            // showDetails reads that text back.
            helper.getView<View>(R.id.llSr).setOnClickListener {
                DialogUtils(activity).showDataDioalog(1,object : DialogUtils.OnItemListener{
                    override fun onClick(year: String, time: String) {
                        helper.setText(R.id.sr,year)
                    }
                })

            }
            // The number passed to showCamera picks the map key for the upload: 0 avatar, 1 and 2
            // ID card sides, 3 and 4 bank card sides.
            helper.getView<View>(com.wanbang.server.R.id.touxiang).setOnClickListener { it1->
                //头像
                showCamera(it1 as ImageView,hashMap,0)
            }
            helper.getView<View>(R.id.sfzzm).setOnClickListener { it1-> //身份证阳面
                showCamera(it1 as ImageView,hashMap,1)

            }
            helper.getView<View>(R.id.sfzfm).setOnClickListener { it1-> //身份证阴面
                showCamera(it1 as ImageView,hashMap,2)
            }
            helper.getView<View>(R.id.khhzm).setOnClickListener { it1-> //开户行正面
                showCamera(it1 as ImageView,hashMap,3)
            }
            helper.getView<View>(R.id.khhfm).setOnClickListener { it1-> //开户行反面
                showCamera(it1 as ImageView,hashMap,4)
            }
            // The chosen status only changes the shzt text; nothing in this adapter copies it into
            // the map.
            helper.getView<View>(R.id.shenhezhuangtai).setOnClickListener {
                DialogUtils(activity).showBottomDialog2(object : DialogUtils.onSelectPayListener{
                    override fun onClick(type: String?, position: Int) {
                        helper.setText(R.id.shzt, type)
                    }
                })
            }

          // Any copy of the picked region already in the field is removed before it is appended,
          // so the region never appears twice. Example: text "XY", pick "X" gives "Y", then "YX".
          val  fwqyview =  helper.getView<EditText>(R.id.fwqy)
            helper.getView<View>(R.id.llfwqy).setOnClickListener {
                DialogAddressUtils(activity).showDialog({//省市区调用
                    var address: String? = fwqyview.text.toString().trim()
                    address = address!!.replace(it, "")
                    fwqyview.setText(address + it)
                })
            }
            // The activity is started first and the row's fields are handed over in the same
            // click, so the fragment holds the target fields before any result can arrive.
            helper.getView<View>(R.id.llszd).setOnClickListener {
                //所在地
                activity.startActivityForResult(Intent(activity, SelectionActivity::class.java), 1022)
                onPickLocation(helper.getView(R.id.szd),helper.getView(R.id.xxdz),hashMap)
            }
            // Each field is trimmed and written only when non-empty, so a cleared field leaves
            // whatever value the map already holds for that key.
            helper.getView<View>(R.id.showDetails).setOnClickListener {
                val dangan_bianma =
                    helper.getView<EditText>(com.wanbang.server.R.id.danganbianma).text.toString().trim()
                if (!TextUtils.isEmpty(dangan_bianma)) {
                    hashMap["record_num"] = dangan_bianma
                }
                val weixin =
                    helper.getView<EditText>(com.wanbang.server.R.id.weixinhao).text.toString().trim()
                if (!TextUtils.isEmpty(weixin)) {
                    hashMap["wechat"] = weixin
                }
                val password =
                    helper.getView<EditText>(R.id.password).text.toString().trim()
                if (!TextUtils.isEmpty(password)) {
                    hashMap["password"] = password
                }
                val email =
                    helper.getView<EditText>(com.wanbang.server.R.id.youxiang).text.toString().trim()
                if (!TextUtils.isEmpty(email)) {
                    hashMap["email"] = email
                }
                val sfz =
                    helper.getView<EditText>(R.id.sfzcode).text.toString().trim()
                if (!TextUtils.isEmpty(sfz)) {
                    hashMap["id_card"] = sfz
                }
                val khh =
                    helper.getView<EditText>(R.id.khh).text.toString().trim()
                if (!TextUtils.isEmpty(khh)) {
                    hashMap["yinhang"] = khh
                }
                val khhkh =
                    helper.getView<EditText>(R.id.khhkh).text.toString().trim()
                if (!TextUtils.isEmpty(khhkh)) {
                    hashMap["bank"] = khhkh
                }
                val gznx =
                    helper.getView<EditText>(R.id.gznx).text.toString().trim()
                if (!TextUtils.isEmpty(gznx)) {
                    hashMap["work_age"] = gznx
                }
                val qq =
                    helper.getView<EditText>(R.id.qq).text.toString().trim()
                if (!TextUtils.isEmpty(qq)) {
                    hashMap["qq"] = qq
                }
                val sr =
                    helper.getView<TextView>(R.id.sr).text.toString().trim()
                if (!TextUtils.isEmpty(sr)) {
                    hashMap["birthday"] = sr
                }
                val zyjn =
                    helper.getView<EditText>(R.id.zyjn).text.toString().trim()
                if (!TextUtils.isEmpty(zyjn)) {
                    hashMap["industry"] = zyjn
                }
                val fwqy =
                    helper.getView<EditText>(R.id.fwqy).text.toString().trim()
                if (!TextUtils.isEmpty(fwqy)) {
                    hashMap["work_area"] = fwqy
                }
                //szd
                val szd =
                    helper.getView<EditText>(R.id.szd).text.toString().trim()
                if (!TextUtils.isEmpty(szd)) {
                    hashMap["area"] = szd
                }
                //xxdz
                val xxdz =
                    helper.getView<EditText>(R.id.xxdz).text.toString().trim()
                if (!TextUtils.isEmpty(xxdz)) {
                    hashMap["address"] = xxdz
                }
                // Passes the whole accumulated map, including entries set earlier by setSex,
                // showCamera and locationData, not only the fields read in this click.
                save(hashMap)
            }
        }



        /**
         * Selects the view whose label equals sex. Any other string leaves both views unselected
         * but is still stored under "sex".
         */
        fun setSex(sex: String, maleView: View, femaleView: View, hashMap: HashMap<String, String>) {
            maleView.isSelected = sex == "男"
            femaleView.isSelected = sex == "女"
            hashMap.put("sex", sex)
        }

        /**
         * Hides the keyboard before opening the picker and uploads only the first returned photo.
         * The map key is set only after the upload succeeds, so a failed upload leaves the old
         * value.
         */
        fun showCamera(v: ImageView, hashMap: HashMap<String, String>, type: Int) {//type 区分上传的是头像、身份证还是开户行图片
                 KeyboardUtils.hideSoftInput(activity)
                DialogUtils(activity).showBottomDialog1(1,
                    object : DialogUtils.Listener {
                        override fun onEnter(resultPhotos: ArrayList<Photo>) {
// A loading dialog is shown here and both upload outcomes call dismiss, so it closes on success
// and on failure alike.
activity.showDialog()
                            val url = DialogUtils(activity).getUrl(
                                resultPhotos[0]
                            )
                            CommentModel.getInstant(activity).UploadPictures(url, object :
                                CallBack<PhoneBen> {
                                override fun onSuccess(t: PhoneBen?, msg: String) {
                                    ToastUtils.showShort("上传成功")
                                    // A type outside 0 to 4 writes no key, but the image below is
                                    // still replaced.
                                    when(type){
                                        0-> hashMap.put("servicepic", t!!.filePath)
                                        1->hashMap["credentials_1"] = t!!.filePath
                                        2-> hashMap["credentials_2"] = t!!.filePath
                                        3->hashMap["bank_img1"] = t!!.filePath
                                        4-> hashMap["bank_img2"] = t!!.filePath
                                    }
                                    // The preview loads the local picked file from url.path, not
                                    // the uploaded filePath. Corner radius is 5 here against 3
                                    // when the row binds.
                                    if(type==0){
                                        GlideUtils.CircleCrop(activity, url.path, v)
                                    }else  GlideUtils.RoundedCorners(activity, url.path, 5, v)
                                    activity.dismiss()
                                }

                                override fun onFailure(fail: String) {
                                    ToastUtils.showShort(fail)
                                    activity.dismiss()
                                }
                            })
                        }
                    })


        }



    }

    /**
     * Wires the adapter's callbacks to fragment state and to CommentModel requests; it also passes
     * the host activity cast to BaseActivity for dialogs.
     */
    override fun getListAdapter(): BaseQuickAdapter<*, *> {
        // Stores the row's map and fields so that locationData and onActivityResult write into the
        // row that opened the picker.
        return Adapter({area,address,map->
            hashMap = map
        this.areaView = area
            this.addressView = address
        },activity as BaseActivity,{
            showDialog()
            CommentModel.getInstant(activity as Activity).getAppointService(
                it.appoint_time,
                it.service_userid,
                object : CallBack<String> {
                    override fun onSuccess(t: String, msg: String) {
                        ToastUtils.showShort("预约成功")
                        dismiss()
                    }

                    override fun onFailure(fail: String) {
                        ToastUtils.showShort(fail)
                        dismiss()

                    }
                }
            )
        },{it->
            showDialog()
            CommentModel.getInstant(activity as Activity).passService(it, object : CallBack<String> {
                override fun onSuccess(t: String, msg: String) {
                    ToastUtils.showShort("保存成功")
                    autoRefresh()
                    dismiss()
                }

                override fun onFailure(fail: String) {
                    dismiss()
                    ToastUtils.showShort(fail)
                }
            })
        })
    }
    /**
     * Re-reads the search text on every call and passes it with pager and callBack to
     * getReviewData.
     */
    override   fun initUrl(){
        CommentModel.getInstant(activity as Activity)
            .getReviewData(requireView().findViewById<MyEdText0>(R.id.input).getText(), pager, callBack)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Fills only the two text fields of the row last bound through onPickLocation; lng and lat
        // in the map change only through locationData.
        if (requestCode == 1022) { //重新获取了定位
            if (resultCode == Activity.RESULT_OK) {
                // data and areaView are force-unwrapped, so an OK result with no intent, or before
                // any row opened the picker, throws here.
                val tencentLocationResult =
                    data!!.getSerializableExtra("TencentLocationResult") as TencentLocationResult
                areaView!!.setText(tencentLocationResult.city)
                addressView!!.setText(tencentLocationResult.address)
            }
        }
    }

    /**
     * Supplies the layout, which must contain the saixuan, input and Search views that initViews
     * looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_shenhe

    }






}
