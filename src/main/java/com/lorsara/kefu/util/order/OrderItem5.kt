/*
 * A collapsible order section that shows the order's score or, when there is none, an add button
 * that lets the user enter one. init inflates the layout and wires the header so each tap flips
 * selectItem5 and shows or hides selectLayout5. setData fills the score label and binds the add
 * button. The button opens an input dialog and posts the entered score for orderid. On success it
 * calls setData again with the new value, so the label replaces the button.
 */
package com.lorsara.kefu.util.order

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogInputUtils

class OrderItem5  : LinearLayout{
    var selectItem5 = true
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.order_item_5_layout, this)
        findViewById<LinearLayout>(R.id.item5Select).setOnClickListener {
            selectItem5 = !selectItem5
            val selectLayout5 = findViewById<LinearLayout>(R.id.selectLayout5)
            selectLayout5.visibility = if (selectItem5) View.VISIBLE else View.GONE
        }
    }

    fun setData (activity: BaseActivity, score :String, orderid :String){


        // The unit suffix is always appended. With an empty score the label would show only the
        // suffix, but it is hidden by the next lines.
        findViewById<TextView>(R.id.item5score).text = score+"分"

        // The add button and the score label are mutually exclusive. For example, score "" shows
        // addScore and hides item5score, while score "90" hides addScore and shows "90" with the
        // suffix.
        findViewById<TextView>(R.id.addScore).visibility = if (score.isEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.item5score).visibility = if (score.isEmpty()) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.addScore).setOnClickListener {

            DialogInputUtils(activity).showBottomListDialog(0){


                // Blank input ends the callback before the loading dialog opens, so no request is
                // sent.
                if (it.isEmpty())
                    return@showBottomListDialog

                // The loading dialog is dismissed in both the success and the failure callback, so
                // every request path closes it.
                activity.showDialog()

                    CommentModel.getInstant(activity)
                        .postUpdateScore(it,orderid,object : CallBack<String> {
                            override fun onSuccess(t: String?, msg: String?) {
                                // `it` is still the dialog's entered text. Re-running setData
                                // swaps the button for the label and rebinds the click listener.
                                setData(activity, it, orderid)
                                activity.dismiss()
                            }

                            override fun onFailure(fail: String?) {
                                ToastUtils.showShort(fail)
                                activity.dismiss()
                            }
                        })


            }

        }

    }


}
