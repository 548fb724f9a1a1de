/*
 * Shows one user's profile, fetched by the id in the "DATA" extra, and lets it be edited and
 * saved. The load callback fills the views and also seeds a map owned by CommentModel with every
 * field the edit request sends. The sex dialog and the area picker write their keys into that map
 * as soon as a choice is made. The four text fields are copied in only when the save item is
 * tapped, so save sends whatever the load or the pickers last left under the other keys.
 */
package com.lorsara.kefu.activity

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.TencentLocationResult
import com.lorsara.kefu.bean.UserDetails
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogUtils
import kotlinx.android.synthetic.main.activity_user_details.*

class UserDetailsActivity : BaseActivity() {


    // Bound once when the activity is constructed; every write below goes through this reference,
    // and save hands the same map to getUserEdit.
    var map: MutableMap<String, String> = CommentModel.getInstant(this).hashMap
    override fun initViews() {
        super.initViews()
        // Both callbacks dismiss this loading dialog.
        showDialog()
        CommentModel.getInstant(this).getUserDetails(intent.getStringExtra("DATA"), object : CallBack<UserDetails> {
            override fun onSuccess(t: UserDetails?, msg: String?) {
                findViewById<android.widget.TextView>(R.id.userId).text = intent.getStringExtra("DATA")
                // A success with a null result throws here, after the id view is set but before
                // any other view or map entry.
                userAccount.text = t!!.username
                userName.setText(t.nickname)
                RealName.setText(t.realname)
                Sex.text = t.sex
                Birthday.text = t.birthday
                phone.setText(t.mobile)
                userIntegral.text = t.score
                registerTime.text = t.regdate
                address.text = t.user_area
                label.setText(t.remark)
                // Seeding here means a save after a successful load sends all nine keys, including
                // score, which nothing on this screen changes.
                map["userid"] = intent.getStringExtra("DATA")
                map["realname"] = t.realname
                map["nickname"] = t.nickname
                map["birthday"] = t.birthday
                map["mobile"] = t.mobile
                map["sex"] = t.sex
                map["user_area"] = t.user_area
                map["remark"] = t.remark
                map["score"] = t.score
                dismiss()
            }

            // On failure the map is not seeded, so a later save sends only what the user typed or
            // picked.
            override fun onFailure(fail: String?) {
                dismiss()
                ToastUtils.showShort(fail)
            }
        })
        // The save action: the menu label is shown and coloured here, and its click handler
        // performs the save.
        tv_menu.text = "保存"
        tv_menu.visibility = View.VISIBLE
        tv_menu.setTextColor(resources.getColor(R.color.F3AB21))
        tv_menu.setOnClickListener {
            // Only these four fields are read back from the views; sex and area reach the map
            // through their pickers instead.
            map["nickname"] = userName.text.toString().trim()
            map["realname"] = RealName.text.toString().trim()
            map["mobile"] = phone.text.toString().trim()
            map["remark"] = label.text.toString().trim()
            showDialog()
            CommentModel.getInstant(this@UserDetailsActivity).getUserEdit(map, object : CallBack<String> {
                override fun onSuccess(t: String?, msg: String?) {
                    // On success the screen stays open with no message; only the dialog closes.
                    dismiss()
                }

                override fun onFailure(fail: String?) {
                    ToastUtils.showShort(fail)
                    dismiss()
                }
            })
        }
    }

    override fun onClicks(v: View?) {
        super.onClicks(v)
        // Sexll opens the sex picker; quyuxuanzhe opens SelectionActivity, whose answer comes back
        // in onActivityResult under request code 1022.
        when (v!!.id) {
            R.id.Sexll -> {
                // Hides the keyboard first so it is not left open over the bottom dialog.
                KeyboardUtils.hideSoftInput(this)
                DialogUtils(this).showBottomSexDialog { name, _ ->
                    Sex.text = name
                    map["sex"] = name
                }
            }
            R.id.quyuxuanzhe -> {
                startActivityForResult(Intent(this, SelectionActivity::class.java), 1022)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the area request is used; a cancelled picker leaves both
        // the shown and the saved area unchanged.
        if (requestCode == 1022 && resultCode == RESULT_OK) {
            // The picked result's ssq text becomes both the displayed area and the user_area value
            // that save sends.
            val aResult = data!!.getSerializableExtra("TencentLocationResult") as TencentLocationResult
            map["user_area"] = aResult.ssq
            address.text = aResult.ssq
        }
    }

    override fun createLayout(): Int {
        return R.layout.activity_user_details
    }
}
