/*
 * Shows a splash layout with the status bar hidden, then after 1000 ms opens LoginActivity and
 * finishes itself.
 */
package com.lorsara.kefu.activity

import android.os.Handler
import com.blankj.utilcode.util.BarUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.login.LoginActivity

class SplashActivity : BaseActivity() {
    val handler = Handler()
    override fun createLayout(): Int {
        BarUtils.setStatusBarVisibility(this, false)
        return R.layout.activity_splash
    }

    override fun initData() {

        handler.postDelayed({
            startActivity(LoginActivity::class.java)
            finish()
        }, 1000)
        super.initData()
    }

    override fun onDestroy() {
        // Dropping pending callbacks stops the delayed jump to login if the splash is destroyed
        // first.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun isCustomStatusBar(): Boolean {
        return true
    }
}
