/*
 * Shows the user agreement screen, filling its text view from a string resource.
 */
package com.lorsara.kefu.activity

import android.widget.TextView
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity

class AgreementActivity: BaseActivity() {
    override fun initViews() {
        super.initViews()
        val tv_msg = findViewById<TextView>(R.id.tv_msg)
        // Every occurrence of the fixed phrase in the agreement text is swapped for this app's
        // name before it is displayed.
        tv_msg.text =  getString(R.string.agreement).replace("汉语字典大全",getString(R.string.app_name))
    }
    override fun createLayout() =R.layout.activity_agreement

    override fun getTitles() ="用户协议"

}
