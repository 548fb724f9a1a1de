/*
 * Runs a verification-code countdown on a TextView. Each tick shows the remaining seconds and
 * blocks clicks. Finishing restores the prompt text and makes the view clickable again. isSelected
 * is true only while counting. The caller starts it with start(), which it inherits from
 * CountDownTimer.
 */
package com.lorsara.kefu.util

import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerUtils : CountDownTimer {
    private val mTextView: TextView
//====================  当前验证码倒计时的工具类 start ====================//

    /***
     * @param textView  页面显示的TextView
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔（每执行一次onTick方法的间隔时长）
     */
    constructor(textView: TextView, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
        mTextView = textView
    }

    override fun onTick(millisUntilFinished: Long) {
        with(mTextView) {
            isClickable = false //设置不可点击
            isSelected=true
            // Integer division drops the fraction, so 59 999 ms left shows "59s".
            text = "${ millisUntilFinished / 1000}s重新获取" //设置倒计时时间
        }
    }

    override fun onFinish() {
        with(mTextView) {
            setText("获取验证码")
            isClickable = true //重新获得点击
            isSelected=false
        }
    }

//====================  当前验证码倒计时的工具类 end ====================//

}
