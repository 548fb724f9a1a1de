/*
 * Loads one service user's record, using the id passed in the "DATA" extra, into a form of text
 * fields, sex buttons and five images, and copies the record into the map taken from CommentModel.
 * Later edits collect in that same map. The sex buttons, the region dialog, the location picker
 * and image uploads write their keys as soon as they finish. Text fields are copied in only when
 * the menu item is tapped, and then the whole map goes to postEditService. Each network call is
 * wrapped in showDialog and a dismiss in both of its callbacks.
 */
package com.lorsara.kefu.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.PhoneBen
import com.lorsara.kefu.bean.RecognizeService
import com.lorsara.kefu.bean.ServiceDetailBean
import com.lorsara.kefu.bean.TencentLocationResult
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogAddressUtils
import com.lorsara.kefu.util.DialogUtils
import com.lorsara.kefu.util.GlideUtils
import kotlinx.android.synthetic.main.activity_d_a_details.*

class DADetailsActivity : BaseActivity() {
    // Every write in this activity goes into this one map, and postEditService receives it whole,
    // so keys set while loading, picking or uploading are sent with the save.
    var map = CommentModel.getInstant(this).hashMap

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()
        // The id is passed unchecked to getServiceDetail, so an absent extra arrives there as
        // null.
        val serviceUserId = intent.getStringExtra("DATA")
        // The menu text becomes the save action, which onClicks handles under R.id.tv_menu.
        tv_menu.text = "保存"
        tv_menu.visibility = View.VISIBLE
        tv_menu.setTextColor(resources.getColor(R.color.F3AB21))
        showDialog()
        CommentModel.getInstant(this).getServiceDetail(serviceUserId, object : CallBack<ServiceDetailBean> {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(t: ServiceDetailBean?, msg: String?) {
                userid.text = t!!.service_userid
                // Any value other than exactly "男" selects the female button.
                if (t.sex.equals("男")) {
                    sex_nan.isSelected = true
                    sex_nv.isSelected = false
                } else {
                    sex_nan.isSelected = false
                    sex_nv.isSelected = true
                }
                // Views show the URL fields ending in 1, while the map below stores the fields
                // without that suffix, the same split upImage keeps between fileUrl and filePath.
                GlideUtils.CircleCrop(this@DADetailsActivity, t.servicepic1, findViewById(R.id.touxiang))
                GlideUtils.RoundedCorners(this@DADetailsActivity, t.credentials_11, 3, findViewById(R.id.touxiangmian))
                GlideUtils.RoundedCorners(this@DADetailsActivity, t.credentials_21, 3, findViewById(R.id.guohuimian))
                GlideUtils.RoundedCorners(this@DADetailsActivity, t.bank_img11, 3, findViewById(R.id.zhengmian))
                GlideUtils.RoundedCorners(this@DADetailsActivity, t.bank_img21, 3, findViewById(R.id.fanmian))
                shoujihao.setText(t.mobile)
                zhenshixingming.setText(t.realname)
                danganbianma.setText(t.record_num)
                weixinhao.setText(t.wechat)
                mima.setText(t.password)
                youxiang.setText(t.email)
                shenfenzhenghaoma.setText(t.id_card)
                kaihuhang.setText(t.yinhang)
                kahao.setText(t.bank)
                zongzuonianxian.setText(t.work_age)
                QQhao.setText(t.qq)
                // Birthday and service area are set through dialogs rather than typed, and the
                // save step reads them back from their text.
                shengri.text = t.birthday
                zhuanyejineng.setText(t.industry)
                fuwuquyu.text = t.work_area
                suozaidi.setText(t.area)
                xiangxidizhi.setText(t.address)

                // Seeding the map from the loaded record means a save with no edits sends back the
                // values just loaded, including image paths that were never re-uploaded.
                map["service_userid"] = t.service_userid
                map["mobile"] = t.mobile
                map["realname"] = t.realname
                map["record_num"] = t.record_num
                map["wechat"] = t.wechat
                map["sex"] = t.sex
                map["servicepic"] = t.servicepic
                map["password"] = t.password
                map["email"] = t.email
                map["credentials_1"] = t.credentials_1
                map["credentials_2"] = t.credentials_2
                map["id_card"] = t.id_card
                map["bank_img1"] = t.bank_img1
                map["bank_img2"] = t.bank_img2
                map["yinhang"] = t.yinhang
                map["bank"] = t.bank
                map["work_age"] = t.work_age
                map["qq"] = t.qq
                map["birthday"] = t.birthday
                map["industry"] = t.industry
                map["work_area"] = t.work_area
                map["area"] = t.area
                map["address"] = t.address
                // The progress dialog closes only after every view and map key is filled.
                dismiss()
            }

            override fun onFailure(fail: String?) {
                dismiss()
                ToastUtils.showShort(fail)
            }

        })
    }

    override fun createLayout(): Int {
        return R.layout.activity_d_a_details
    }

    @SuppressLint("SetTextI18n")
    override fun onClicks(v: View?) {
        super.onClicks(v)
        // The keyboard is hidden on every click, including the save tap, before the branch is
        // chosen.
        KeyboardUtils.hideSoftInput(this@DADetailsActivity)
        when (v!!.id) {
            R.id.selectSuozaidi -> {
                // Request code 1022 is the one onActivityResult checks for the location result.
                startActivityForResult(Intent(this@DADetailsActivity, SelectionActivity::class.java), 1022)

            }
            // 头像
            R.id.touxiang -> {
                // The index picks both the map key and the image view inside upImage: 0 is the
                // avatar, 1 and 2 are the ID card sides, and 3 and 4 are the bank card sides.
                upImage(0)
            }
            //  岗位证书 身份证正面
            R.id.lltouxiangmian -> {
                upImage(1)

            }

            //  岗位证书 身份证国徽面
            R.id.llguohuimian -> {

                upImage(2)
            }
            //证书照片 银行卡正面
            R.id.llzhengmian -> {

                upImage(3)
            }

            //证书照片 银行卡反面
            R.id.llfanmian -> {
                upImage(4)
            }
            // 男
            R.id.sex_nan -> {
                sex_nv.isSelected = false
                sex_nan.isSelected = true
                // Sex goes into the map right away, because the save step does not read the
                // buttons.
                map["sex"] = "男"
            }
            //女
            R.id.sex_nv -> {
                sex_nv.isSelected = true
                sex_nan.isSelected = false
                map["sex"] = "女"
            }
            // 出生日期

            R.id.llshengri, R.id.shengri -> {
                // Only the text is updated here, and the save step copies it into the map under
                // "birthday".
                DialogUtils(this@DADetailsActivity).showDataDioalog(1, object : DialogUtils.OnItemListener {
                    override fun onClick(key: String?, string: String?) {
                        shengri.text = key
                    }
                })
            }
            //服务区域
            R.id.fuwuquyu -> {
                // Any existing occurrence of the chosen title is removed and the title is then
                // appended. For example, with "AB" shown and "A" chosen, the text becomes "B" +
                // "A" = "BA", so an area is never listed twice.
                DialogAddressUtils(this@DADetailsActivity).showDialog { title ->
                    var strAddress = fuwuquyu.text.toString().replace(title, "")
                    fuwuquyu.text = strAddress + title
                    map["work_area"] = strAddress + title
                }
            }
            //保存
            R.id.tv_menu -> {
                // Only these text fields are copied at save time. Sex, image paths, lat, lng and
                // service_userid keep whatever the earlier steps stored.
                showDialog()
                map["mobile"] = shoujihao.text.toString()
                map["realname"] = zhenshixingming.text.toString()
                map["record_num"] = danganbianma.text.toString()
                map["wechat"] = weixinhao.text.toString()
                map["password"] = mima.text.toString()
                map["email"] = youxiang.text.toString()
                map["id_card"] = shenfenzhenghaoma.text.toString()
                map["yinhang"] = kaihuhang.text.toString()
                map["bank"] = kahao.text.toString()
                map["work_age"] = zongzuonianxian.text.toString()
                map["birthday"] = shengri.text.toString()
                map["industry"] = zhuanyejineng.text.toString()
                map["qq"] = QQhao.text.toString()
                map["work_area"] = fuwuquyu.text.toString()
                map["area"] = suozaidi.text.toString()
                map["address"] = xiangxidizhi.text.toString()
                // Either outcome just closes the progress dialog, and the activity stays open
                // after a successful save.
                CommentModel.getInstant(this@DADetailsActivity).postEditService(map, object : CallBack<String> {
                    override fun onSuccess(t: String?, msg: String?) {
                        ToastUtils.showShort("保存成功")
                        dismiss()
                    }

                    override fun onFailure(fail: String?) {
                        ToastUtils.showShort(fail)
                        dismiss()
                    }

                })
            }
        }
    }

    // Opens the photo picker and uploads the first chosen photo. On success it stores the returned
    // filePath under the key for the given index and shows fileUrl in the matching view. For the
    // ID front and the bank card front it also runs text recognition and fills a form field with
    // the result.
    private fun upImage(index: Int) {
        DialogUtils(this@DADetailsActivity).showBottomDialog1(1, object : DialogUtils.Listener {
            override fun onEnter(photo: ArrayList<Photo>) {
                showDialog()
                // Only the first selected photo is used, and its local url also serves the
                // recognition calls below.
                val url = DialogUtils(this@DADetailsActivity).getUrl(photo[0])
                CommentModel.getInstant(this@DADetailsActivity).UploadPictures(url, object : CallBack<PhoneBen> {
                    override fun onSuccess(t: PhoneBen?, msg: String?) {
                        ToastUtils.showShort("上传成功")
                        when (index) {
                            0 -> {
                                map["servicepic"] = t!!.filePath
                                GlideUtils.CircleCrop(this@DADetailsActivity, t.fileUrl, findViewById(R.id.touxiang))
                            }
                            1 -> {
                                map["credentials_1"] = t!!.filePath
                                GlideUtils.RoundedCorners(this@DADetailsActivity, t.fileUrl, 3, findViewById(R.id.touxiangmian))
                                // Recognition reads the local url, not the uploaded file. Its
                                // result replaces the ID number text, which reaches the map only
                                // at save time.
                                RecognizeService.recIDCard(this@DADetailsActivity, url, object : RecognizeService.ServiceListener {
                                    override fun onResult(result: String?) {
                                        shenfenzhenghaoma.setText(result)

                                    }

                                })
                            }
                            2 -> {
                                map["credentials_2"] = t!!.filePath
                                GlideUtils.RoundedCorners(this@DADetailsActivity, t.fileUrl, 3, findViewById(R.id.guohuimian))
                            }
                            3 -> {
                                map["bank_img1"] = t!!.filePath
                                GlideUtils.RoundedCorners(this@DADetailsActivity, t.fileUrl, 3, findViewById(R.id.zhengmian))
                                // The recognized card number overwrites the card number field in
                                // the same way.
                                RecognizeService.recBankCard(this@DADetailsActivity, url, object : RecognizeService.ServiceListener {
                                    override fun onResult(result: String?) {
                                        kahao.setText(result)

                                    }

                                })
                            }
                            4 -> {
                                map["bank_img2"] = t!!.filePath
                                GlideUtils.RoundedCorners(this@DADetailsActivity, t.fileUrl, 3, findViewById(R.id.fanmian))
                            }
                        }
                        // The progress dialog closes whatever the index, even one outside 0 to 4,
                        // which changes nothing.
                        dismiss()
                    }

                    // On failure the map and the shown image keep their previous values.
                    override fun onFailure(fail: String?) {
                        ToastUtils.showShort(fail)
                        dismiss()
                    }

                })

            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes leave the form unchanged.
        if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            var location = data!!.getSerializableExtra("TencentLocationResult") as TencentLocationResult
            suozaidi.setText(location.ssq)
            xiangxidizhi.setText(location.detailsAddress)
            // Latitude and longitude are set only here. The address goes into the map now and is
            // set again from the text field at save time.
            map["lat"] = location.latitude
            map["lng"] = location.longitude
            map["address"] = location.detailsAddress
        }
    }


}
