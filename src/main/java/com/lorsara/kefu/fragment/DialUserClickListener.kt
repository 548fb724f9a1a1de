/*
 * Click handler that opens the dialer with the user's username as the number; a null user throws
 * on click.
 */
package com.lorsara.kefu.fragment

import android.view.View
import com.blankj.utilcode.util.PhoneUtils
import com.lorsara.kefu.bean.UserMessage

internal class DialUserClickListener(private val userMessage: UserMessage?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        PhoneUtils.dial(userMessage!!.username)
    }
}
