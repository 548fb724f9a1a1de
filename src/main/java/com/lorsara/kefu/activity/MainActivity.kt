/*
 * Hosts the main screen, a tab bar bound to a non-swipeable pager of five pages: a home page
 * followed by four order pages told apart by an index argument. When views are set up, it styles
 * the status bar and registers with EventBus. It also runs the APK download helper, shows a
 * one-time notification prompt and starts OCR token initialisation. A sticky login event rebuilds
 * the pager through initData, and page changes switch the status bar font colour. Back must be
 * pressed twice within two seconds to leave.
 */
package com.lorsara.kefu.activity

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.gyf.immersionbar.ImmersionBar
import com.lorsara.kefu.R
import com.lorsara.kefu.adapter.BasePagerAdapter
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.base.BaseLazyLoadFragment
import com.lorsara.kefu.base.NotificationUtils
import com.lorsara.kefu.bean.LoginMessage
import com.lorsara.kefu.bean.UserData
import com.lorsara.kefu.fragment.HomeFragment
import com.lorsara.kefu.fragment.OrderFragment
import com.lorsara.kefu.util.CustomHomeTab
import com.lorsara.kefu.util.DownApkUtils
import com.lorsara.kefu.util.Helper
import com.lorsara.kefu.util.NoScrollViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * 主页
 **/
class MainActivity : BaseActivity() {
    //返回时间
    private var mExitTime: Long = 0

    override fun createLayout() = R.layout.activity_main

    override fun isCustomStatusBar() = true

    override fun initViews() {
        // The status bar is set to a light font before super.initViews(), matching page 0, which
        // the pager shows first.
        ImmersionBar.with(this)
            .keyboardEnable(false)
            .statusBarDarkFont(false)
            .init()
        super.initViews()
        // The check stops a repeated initViews call from registering twice, which EventBus rejects
        // with an exception. Because the subscriber is sticky, a LoginMessage posted earlier is
        // delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        showVersion()
        showMessageDialog()

        // Requests an OCR access token with the given key pair. Success does nothing here, and
        // failures are only logged.
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken) {

            }

            override fun onError(error: OCRError) {
                Log.d(" ------0219--------- ", error.toString())
            }
        }, applicationContext, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY")


    }

    /**
     * Runs on the posting thread, so initData rebuilds the pager on whatever thread posted the
     * login message.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun login(message: LoginMessage) {
        initData()
    }

    override fun initData() {
        super.initData()
        // The tab bar is bound to the pager before the adapter is set. Each call replaces the
        // adapter with five new fragment instances.
        findViewById<CustomHomeTab>(R.id.tab).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vppager))
        findViewById<NoScrollViewPager>(R.id.vppager).adapter =
            BasePagerAdapter(
                supportFragmentManager,
                listOf<BaseLazyLoadFragment>(
                    HomeFragment(),
                    getOrderFragment(0),
                    getOrderFragment(1),
                    getOrderFragment(2),
                    getOrderFragment(3)
                ),
                null
            )

        findViewById<NoScrollViewPager>(R.id.vppager).also {
            // A limit of 5 reaches past all four neighbours of any page, so none of the five pages
            // is dropped for being off screen.
            it.offscreenPageLimit = 5
        }.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
            // Page 0 uses a light status bar font, and pages 1 to 4 use a dark font. Any other
            // index leaves the bar unchanged.
            override fun onPageSelected(it: Int) {
                when (it) {
                    0 -> {
                        ImmersionBar.with(this@MainActivity)
                            .statusBarDarkFont(false)
                            .init()
                    }
                    1 -> {
                        ImmersionBar.with(this@MainActivity)
                            .statusBarDarkFont(true)
                            .init()
                    }
                    2 -> {
                        ImmersionBar.with(this@MainActivity)
                            .statusBarDarkFont(true)
                            .init()
                    }
                    3 -> {
                        ImmersionBar.with(this@MainActivity)
                            .statusBarDarkFont(true)
                            .init()
                    }
                    4 -> {
                        ImmersionBar.with(this@MainActivity)
                            .statusBarDarkFont(true)
                            .init()
                    }
                }
            }
        })


    }


    /**
     * Builds an order page with an "Index" argument, 0 to 3 here, which tells the four order pages
     * apart.
     */
    private fun getOrderFragment(index: Int) = OrderFragment().let {
        val bundle = Bundle()
        bundle.putInt("Index", index)
        it.arguments = bundle
        it
    }


    override fun onBackPressed() {
        // mExitTime starts at 0, so the first press always shows the toast. For example, a press
        // at 10000 ms stores 10000. A second press at 11500 ms is 1500 ms later, not over 2000, so
        // the activity closes. A second press at 12500 ms instead shows the toast again and resets
        // the time.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Helper.showToast(resources.getString(R.string.msg_app_exit))
            mExitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    fun showMessageDialog(){
        // The flag is set before the dialog shows, so the prompt is not shown again while the flag
        // stays true, however it is dismissed.
        if(!UserData.getInstance().first){
            UserData.getInstance().first=true
            AnyLayer.dialog(this)
                .contentView(R.layout.dialog_notificationutils)
                .backgroundDimDefault()
                .gravity(Gravity.CENTER)
                .bindData(object : Layer.DataBinder {
                    override fun bindData(layer: Layer) {
                        layer.getView<View>(R.id.cancel).setOnClickListener { v ->
                            layer.dismiss()
                        }
                        // The confirm button opens notification settings from this activity and
                        // then dismisses the dialog.
                        layer.getView<View>(com.wanbang.server.R.id.enter).setOnClickListener { v ->
                            NotificationUtils.openSetting(this@MainActivity)
                            layer.dismiss()
                        }
                    }
                })
                .show()
        }
    }
    /**
     * Creates the APK download helper and calls installDownApk on it right away.
     */
    fun showVersion(){
        DownApkUtils(this).apply {
            installDownApk()
        }
    }
}
