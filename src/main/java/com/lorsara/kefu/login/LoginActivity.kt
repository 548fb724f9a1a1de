/*
 * Collects an account and password, requires the privacy policy to be accepted, and logs in
 * through CommentModel.postLogin. initViews fills both fields from the UserData singleton and sets
 * up the policy checkbox, the policy link and the keyboard send action. The keyboard action and
 * the enter button both lead into doLogin. On success the token is stored, MainActivity opens,
 * push registration and aliasing run, and a sticky LoginMessage is posted. The isPolicySelected
 * flag is the state that every one of these paths reads.
 */
package com.lorsara.kefu.login

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.MainActivity
import com.lorsara.kefu.activity.WebActivity
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.base.NotificationUtils
import com.lorsara.kefu.bean.LoginBen
import com.lorsara.kefu.bean.LoginMessage
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity() {
    //判断用户是否勾选协议
    var isPolicySelected = false
    /**
     * Shows a notification through NotificationUtils for each pushed message, then still returns
     * the push library's default notification flags. It is attached to the push agent only after a
     * successful login.
     */
    var messageHandler: UmengMessageHandler = object : UmengMessageHandler() {
        override fun getNotificationDefaults(context: Context, msg: UMessage): Int {
            NotificationUtils.showNotification(context,msg)
            return super.getNotificationDefaults(context, msg)
        }
    }
    val handler = Handler()
    override fun createLayout(): Int {
        // Turns off keyboard adjustment and uses light status-bar text before returning the login
        // layout id.
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(false).init()
        return R.layout.activity_login
    }

    override fun initViews() {
        super.initViews()

        //初始化账号和密码
        findViewById<EditText>(R.id.phone).setText(UserData.getInstance().realname)
        // Both fields are refilled from UserData. doLogin writes them before sending the request,
        // so values from an earlier attempt reappear here, even if that attempt failed.
        findViewById<EditText>(R.id.input).setText(UserData.getInstance().password)
        // The flag starts false on every new activity instance, so acceptance is never carried
        // over from an earlier session.
        findViewById<ImageView>(R.id.img_PrivacyPolicy).isSelected = isPolicySelected
        //单选按钮监听
        findViewById<ImageView>(R.id.img_PrivacyPolicy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // doLogin checks the flag, not the image; the image's selected state only mirrors
                // the flag.
                isPolicySelected = !isPolicySelected
                findViewById<ImageView>(R.id.img_PrivacyPolicy).isSelected = isPolicySelected
            }
        })
        //跳转隐私协议
        findViewById<TextView>(R.id.PrivacyPolicy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opening the policy page also counts as accepting it, so the box is checked
                // before the web page starts.
                isPolicySelected = true
                findViewById<ImageView>(R.id.img_PrivacyPolicy).isSelected = isPolicySelected
                startActivity(
                    Intent(
                        this@LoginActivity,
                        WebActivity::class.java
                    ).putExtra("webHtml", "https://api.repairapp.example/api/show/customerAgreement")
                        .putExtra("title", "隐私政策")
                )

            }
        })

        findViewById<EditText>(R.id.input).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action triggers login. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    doLogin()
                }
                return false
            }
        })

    }

    /**
     * Runs its checks in order: policy, then phone, then password, and the first failure shows a
     * toast and stops. A five-character password such as "12345" is rejected, while "123456"
     * passes. Phone and password are saved to UserData before the request is sent.
     */
    private fun doLogin() {//判断是否账号密码信息完整格式符合
        val phone: String = findViewById<EditText>(R.id.phone).getText().toString()
        if(!isPolicySelected){
            ToastUtils.showShort("请先同意隐私政策!")
            return
        }
        if (phone.isEmpty()) {
            ToastUtils.showShort("手机号不能为空")
            // The empty phone is still saved, which clears the stored account.
            UserData.getInstance().realname = phone
            return
        } else {
            UserData.getInstance().realname = phone
        }
        val password: String = findViewById<EditText>(R.id.input).getText().toString()
        if (password.length < 6) {
            ToastUtils.showShort("请检查密码是否正确")
            return
        } else {
            UserData.getInstance().password = password
        }
        // Every callback path calls dismiss, so the dialog closes on both success and failure.
        showDialog()
        CommentModel.getInstant(this).postLogin(phone, password, object : CallBack<LoginBen> {
            override fun onSuccess(t: LoginBen?, msg: String?) {
                UserData.getInstance().token = t!!.token
                // finish only schedules the activity to close; the rest of this callback still
                // runs.
                finish()
                startActivity(MainActivity::class.java)
                val mPushAgent: PushAgent = PushAgent.getInstance(this@LoginActivity)
                mPushAgent.setResourcePackageName("com.wanbang.server")
                mPushAgent.register(object : IUmengRegisterCallback {
                    override fun onSuccess(deviceToken: String) {
                        Log.d(" --------0219-----", "返回的deviceToken是" + deviceToken + " ")
                    }

                    override fun onFailure(s: String, s1: String) {
                        Log.d(" --------0219-----", "返回的错误信息是" + s + s1)
                    }
                })
                mPushAgent.setMessageHandler(messageHandler)
                // The alias is the phone number that was saved to UserData before the request.
                mPushAgent.setAlias(UserData.getInstance().realname, "kUMessageAliasTypeWBX", object :
                    UTrack.ICallBack {
                    override fun onMessage(isSuccess: Boolean, message: String) {
                        Log.d(" ---0219---- ", UserData.getInstance().realname + " ---  " + message)
                    }

                })
                // Posted as sticky, so a subscriber that registers after this point still receives
                // the latest LoginMessage.
                EventBus.getDefault().postSticky(LoginMessage())
                dismiss()
            }

            override fun onFailure(fail: String?) {
                ToastUtils.showShort(fail)
                dismiss()
            }

        })
    }

    override fun onClicks(view: View?) {
        super.onClicks(view)
        when (view!!.id) {
            // The enter button leads to the same login path as the keyboard send action.
            com.wanbang.server.R.id.enter -> doLogin()
        }
    }

    override fun isCustomStatusBar(): Boolean {
        return true
    }
}
