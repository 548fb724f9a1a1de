/*
 * Handles a push notification click through the Umeng base activity, parsing the JSON "body" extra
 * into UmengPushBen and opening MainActivity with its custom field as "orderid" before closing
 * itself.
 */
package com.lorsara.kefu.push

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.message.UmengNotifyClickActivity
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.MainActivity
import com.lorsara.kefu.bean.UmengPushBen

class MipushTestActivity : UmengNotifyClickActivity() {

    private val TAG = MipushTestActivity::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mipush)
    }

    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        val body = intent!!.getStringExtra("body")
        Log.d("------0202----------", body)
        val umengPushBen: UmengPushBen = Gson().fromJson(body, object : TypeToken<UmengPushBen>() {}.type)
        // setFlags replaces, rather than adds to, any flags on the new intent.
        startActivity(Intent(this@MipushTestActivity, MainActivity::class.java).putExtra("orderid", umengPushBen.body.custom).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Finishing removes this screen from the back stack.
        finish()
    }

}
