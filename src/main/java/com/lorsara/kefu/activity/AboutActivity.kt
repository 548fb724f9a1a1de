/*
 * Shows the about screen with a fixed version label and a link that opens the user agreement,
 * closing this screen when it does.
 */
package com.lorsara.kefu.activity

import android.content.Intent
import android.widget.TextView
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity

//关于
class AboutActivity : BaseActivity() {
    override fun initViews() {
        super.initViews()
        val tv_v = findViewById<TextView>(R.id.tv_v)
        tv_v.text = "V1.1.2"

        val textView = findViewById<TextView>(R.id.agrement)
        textView.setOnClickListener {
            startActivity(Intent(this, AgreementActivity::class.java))
            // finish() takes this screen off the back stack, so Back from the agreement does not
            // return here.
            finish()
        }
    }


    override fun createLayout(): Int {
        return R.layout.activity_about
    }

    override fun getTitles() = "关于我们"

}
