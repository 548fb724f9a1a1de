/*
 * Shows and edits the signed-in user's profile. Fields are first filled from the cached UserData,
 * then replaced once getUserInfo answers from the server. Clicks arrive through onClicks. The
 * avatar click uploads one picked photo and puts its server path under "head" in the shared map.
 * Save checks the phone and an optional password change, adds nickname and phone to the same map
 * and sends it with postEditInfo. Only a successful save writes UserData and posts a sticky
 * MessageEvent(0). Each network call opens the loading dialog and dismisses it on both success and
 * failure.
 */
package com.lorsara.kefu.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.base.NotificationUtils
import com.lorsara.kefu.bean.PhoneBen
import com.lorsara.kefu.bean.UserBen
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.login.LoginActivity
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogUtils
import com.lorsara.kefu.util.GlideUtils
import com.lorsara.kefu.util.MessageEvent
import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseActivity() {
    /**
     * Gathers edited fields across clicks: the avatar upload writes "head", save adds the rest,
     * and postEditInfo sends the whole map.
     */
    var map = CommentModel.getInstant(this).hashMap
    /**
     * The avatar address that UserData receives on a successful save. It starts from the cache, is
     * replaced by the server's head on load, and by the uploaded fileUrl after an upload.
     */
    var avatarUrl = UserData.getInstance().userAvatar

    override fun initViews() {
        super.initViews()
        val version = findViewById<TextView>(R.id.v)
        version.text = "V1.1.2"
        GlideUtils.CircleCrop(this, UserData.getInstance().userAvatar, findViewById(R.id.touxiang))
        val name = findViewById<EditText>(R.id.name)
        name.setText(UserData.getInstance().userName)
        val phone = findViewById<EditText>(R.id.phone)
        phone.setText(UserData.getInstance().userPhone)
        val area = findViewById<TextView>(R.id.area)
        area.text = UserData.getInstance().userAddress
        val access = findViewById<TextView>(R.id.access)
        access.text = UserData.getInstance().realname
        findViewById<TextView>(R.id.CompanyPhone).setOnClickListener {
            PhoneUtils.dial("4000000000")
        }
        // The dialog opened here is closed in both getUserInfo callbacks.
        showDialog()
        CommentModel.getInstant(this).getUserInfo(object : CallBack<UserBen> {
            override fun onSuccess(t: UserBen?, msg: String?) {
                GlideUtils.CircleCrop(this@SettingActivity, t!!.head, findViewById(R.id.touxiang))
                name.setText(t.nickname)
                phone.setText(t.phone)
                avatarUrl = t.head
                // Server values replace the cached ones right away, both on screen and in
                // UserData, without waiting for a save.
                UserData.getInstance().userName = t.nickname
                UserData.getInstance().userPhone = t.phone
                UserData.getInstance().userAvatar = t.head
                area.text = t.area
                access.text = t.realname
                dismiss()
            }

            override fun onFailure(fail: String?) {
                ToastUtils.showShort(fail)
                dismiss()
            }
        })
    }

    override fun onClicks(v: View?) {
        super.onClicks(v)
        when (v!!.id) {
            R.id.enter -> {
                showDialog()
                // LoginActivity opens only after the server confirms logout; on failure the user
                // stays here and sees the error toast.
                CommentModel.getInstant(this).getLogOut(object : CallBack<String?> {
                    override fun onSuccess(t: String?, msg: String?) {
                        startActivity(LoginActivity::class.java)
                        dismiss()
                    }

                    override fun onFailure(fail: String?) {
                        ToastUtils.showShort(fail)
                        dismiss()
                    }
                })
            }
            R.id.touxiang -> {
                // Hides the soft keyboard left open by the name or phone fields before the bottom
                // dialog appears.
                KeyboardUtils.hideSoftInput(this@SettingActivity)
                DialogUtils(this@SettingActivity).showBottomDialog1(1, object : DialogUtils.Listener {
                        override fun onEnter(resultPhotos: ArrayList<Photo?>) {
                            showDialog()
                            // Only the first picked photo is uploaded.
                            val photo = resultPhotos[0]
                            val url = DialogUtils(this@SettingActivity).getUrl(photo)
                            CommentModel.getInstant(this@SettingActivity).UploadPictures(url, object : CallBack<PhoneBen> {
                                    override fun onSuccess(t: PhoneBen?, msg: String?) {
                                        ToastUtils.showShort("上传成功")
                                        // The map keeps filePath for the later save request, while
                                        // avatarUrl keeps fileUrl for UserData; the avatar view
                                        // shows the local picked file.
                                        map["head"] = t!!.filePath
                                        avatarUrl = t.fileUrl
                                        GlideUtils.CircleCrop(this@SettingActivity, url.path, findViewById(R.id.touxiang))
                                        dismiss()
                                    }

                                    override fun onFailure(fail: String?) {
                                        ToastUtils.showShort(fail)
                                        dismiss()
                                    }

                                })
                        }

                    })
            }
            R.id.openMessage -> {
                NotificationUtils.openSetting(this)
            }
            R.id.save -> {
                // The dialog opens before validation, so each early return below must dismiss it.
                showDialog()
                val phone = findViewById<EditText>(R.id.phone).text.toString().trim()
                // The phone is checked even when unchanged; a failing check stops the whole save
                // with a toast.
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort("请输入正确手机号")
                    dismiss()
                    return
                }
                val pwd = findViewById<EditText>(R.id.p).text.toString().trim()
                val pwd2 = findViewById<EditText>(R.id.p2).text.toString().trim()
                val oldPwd = findViewById<EditText>(R.id.oldep).text.toString().trim()
                // An empty new password skips all password checks, so the profile can be saved
                // alone. Example: p "abc", p2 "abd" gives the mismatch toast; p and p2 "abc" with
                // old "abc" gives the same-as-old toast.
                if (!TextUtils.isEmpty(pwd)) {
                    if (pwd != pwd2) {
                        ToastUtils.showShort("两次密码不一致")
                        dismiss()
                        return
                    }
                    if (oldPwd == pwd2) {
                        ToastUtils.showShort("新密码与旧密码一样")
                        dismiss()
                        return
                    }
                    // The server gets the old password as "password" and the new one twice, as
                    // "password1" and "password2".
                    map["password"] = oldPwd
                    map["password1"] = pwd
                    map["password2"] = pwd2
                }
                // Nickname and phone are always sent, even when unchanged.
                map["nickname"] = findViewById<EditText>(R.id.name).text.toString().trim()
                map["phone"] = phone
                CommentModel.getInstant(this).postEditInfo(map, object : CallBack<String> {
                        override fun onSuccess(t: String?, msg: String?) {
                            // UserData takes the edited values once the server has taken them.
                            UserData.getInstance().userName = findViewById<EditText>(R.id.name).text.toString().trim()
                            UserData.getInstance().userPhone = phone
                            UserData.getInstance().userAvatar = avatarUrl
                            ToastUtils.showShort(msg)
                            // Sticky, so a subscriber that registers later still receives
                            // MessageEvent(0).
                            EventBus.getDefault().postSticky(MessageEvent(0))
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

    override fun createLayout(): Int {
        return R.layout.activity_setting
    }
}
