/*
 * A collapsible order section for showing and editing who carries out an order and on what terms:
 * the worker's id, name and phone, commission, deposit, deposit period, start time and work
 * period. setThis must supply the activity and setData the bound SendInfoBean before any listener
 * runs, because both are lateinit and every callback uses them. Typing a worker name or id starts
 * a lookup through CommentModel.getService, whose reply fills the other worker fields and the
 * bean. setMapData fills the same fields from a PosServiceBen, and the getters read the money and
 * period fields back from the views.
 */
package com.lorsara.kefu.util.order

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.PhoneUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.activity.MapActivity
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.bean.OrderDetailsBen
import com.lorsara.kefu.bean.PosServiceBen
import com.lorsara.kefu.bean.ServiceBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import com.lorsara.kefu.util.DialogUtils

class OrderItem3 : LinearLayout {
    /**
     * Shared by every callback: lookups, setMapData and the date dialog write into it, while
     * commission, deposit and work period are only read back from the views by the getters.
     */
    lateinit var OrderItem3Data: OrderDetailsBen.SendInfoBean
    /**
     * Flipped by both the header click and setGone, and each flip shows or hides the detail layout
     * to match.
     */
    var isExpanded = true
    /**
     * Set by the focus listener and read by the name watcher, so text written by code into an
     * unfocused field starts no lookup.
     */
    var nameFocused = false
    var idFocused = false
    /**
     * Set through setThis; reaching a callback before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity

    /**
     * Only the constructors used by XML inflation exist, and both route to init.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // With this view as the parent, inflate attaches the layout and returns this view, so
        // root.findViewById searches the same tree as findViewById.
        val root = LayoutInflater.from(context).inflate(R.layout.order_item_3_layout, this)
        root.findViewById<LinearLayout>(R.id.OrderItem3select).setOnClickListener {
            isExpanded = !isExpanded
            root.findViewById<LinearLayout>(R.id.OrderItem3layout).visibility = if (isExpanded) View.VISIBLE else View.GONE
        }
        root.findViewById<ImageView>(R.id.item3phone).setOnClickListener {
            // A tap before setData throws, since OrderItem3Data is still uninitialized; an empty
            // phone opens no dialer.
            if (!TextUtils.isEmpty(OrderItem3Data.username)) {
                PhoneUtils.dial(OrderItem3Data.username)
            }
        }
        // The text watchers below only look up a worker while the user is typing in that field
        root.findViewById<EditText>(R.id.item3xuanzheshifu).setOnFocusChangeListener { v, hasFocus ->
            nameFocused = hasFocus
        }
        root.findViewById<EditText>(R.id.item3shifuid).setOnFocusChangeListener { v, hasFocus ->
            idFocused = hasFocus
        }
        root.findViewById<EditText>(R.id.item3xuanzheshifu).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When a lookup reply writes the id and phone fields, their watchers stop here
                // because those fields lack focus, so one lookup never chains into another.
                if (!nameFocused) {
                    return
                }
                val value = s.toString().trim()
                // Blank text and a literal "0" start no request; " 12 " is trimmed to "12" before
                // sending.
                if (!TextUtils.isEmpty(value) && value != "0") {
                    // A lookup starts on every keystroke, and earlier replies may arrive after
                    // later ones: a reply for text no longer in the field is dropped.
                    CommentModel.getInstant(activity).getService(value, 0, object : CallBack<ServiceBen> {
                        override fun onSuccess(t: ServiceBen?, msg: String?) {
                            // dismiss runs before the staleness check, so it also runs for a reply
                            // that is then dropped.
                            activity.dismiss()
                            if (root.findViewById<EditText>(R.id.item3xuanzheshifu).text.toString().trim() != value) return
                            // A success callback carrying a null ServiceBen throws here.
                            OrderItem3Data.service_name = t!!.realname
                            OrderItem3Data.username = t.username
                            OrderItem3Data.service_userid = t.service_userid
                            root.findViewById<EditText>(R.id.item3shifuid).setText(OrderItem3Data.service_userid)
                            root.findViewById<EditText>(R.id.item3shifudianhua).setText(OrderItem3Data.username)
                        }

                        // Failures change nothing: fields and bean keep their earlier values, and
                        // dismiss is not called on this path.
                        override fun onFailure(fail: String?) {

                        }

                    })
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        root.findViewById<EditText>(R.id.item3shifuid).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!idFocused) {
                    return
                }
                val value = s.toString().trim()
                if (!TextUtils.isEmpty(value) && value != "0") {
                    CommentModel.getInstant(activity).getService(value, 1, object : CallBack<ServiceBen> {
                        override fun onSuccess(t: ServiceBen?, msg: String?) {
                            activity.dismiss()
                            if (root.findViewById<EditText>(R.id.item3shifuid).text.toString().trim() != value) return
                            // The id is taken from the field's current text, which the check above
                            // has just proved equals the requested value.
                            OrderItem3Data.service_userid = root.findViewById<EditText>(R.id.item3shifuid).text.toString().trim()
                            OrderItem3Data.service_name = t!!.realname
                            OrderItem3Data.username = t.username
                            root.findViewById<EditText>(R.id.item3xuanzheshifu).setText(OrderItem3Data.service_name)
                            root.findViewById<EditText>(R.id.item3shifudianhua).setText(OrderItem3Data.username)
                        }

                        override fun onFailure(fail: String?) {

                        }

                    })
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // The picked string is stored as start_time and shown in the label; the dialog's type
        // argument is ignored.
        root.findViewById<LinearLayout>(R.id.llkaishishijian).setOnClickListener {
            DialogUtils(activity).showDataDioalog(object:DialogUtils.OnItemListener{
                override fun onClick(data: String?, type: String?) {
                    OrderItem3Data.start_time=data
                    root.findViewById<TextView>(R.id.item3kaishijianjian).text=OrderItem3Data.start_time
                }
            })
        }
    }

    /**
     * Toggles rather than hides: an expanded section collapses, and a second call expands it
     * again.
     */
    fun setGone() {
        isExpanded = !isExpanded
        findViewById<LinearLayout>(R.id.OrderItem3layout).visibility = if (isExpanded) View.VISIBLE else View.GONE
    }

    fun setThis(activity: BaseActivity) {
        this.activity = activity
    }

    /**
     * Both icons open MapActivity with request code 1001 and the order's coordinates; the cast
     * fails if the hosting context is not a BaseActivity.
     */
    fun setData(sendInfo: OrderDetailsBen.SendInfoBean, baseInfo: OrderDetailsBen.BaseInfoBean) {
        OrderItem3Data = sendInfo
        findViewById<ImageView>(R.id.item3shifu).setOnClickListener {
            MapActivity.starThisA(context as BaseActivity, 1001, baseInfo.lat, baseInfo.lng)
        }
        findViewById<ImageView>(R.id.item3serch).setOnClickListener {
            MapActivity.starThisA(context as BaseActivity, 1001, baseInfo.lat, baseInfo.lng)
        }
        // While neither worker field has focus, these setText calls start no lookup.
        findViewById<EditText>(R.id.item3shifuid).setText(OrderItem3Data.service_userid)
        findViewById<EditText>(R.id.item3xuanzheshifu).setText(OrderItem3Data.service_name)
        findViewById<EditText>(R.id.item3shifudianhua).setText(OrderItem3Data.username)
        findViewById<EditText>(R.id.item3tianjiayongjin).setText(OrderItem3Data.commission)
        findViewById<EditText>(R.id.item3tianjiazhibaojin).setText(OrderItem3Data.deposit)
        findViewById<EditText>(R.id.item3zhibaoqi).setText(OrderItem3Data.deposit_date)
        findViewById<TextView>(R.id.item3kaishijianjian).setText(OrderItem3Data.start_time)
        findViewById<EditText>(R.id.item3gongqi).setText(OrderItem3Data.work_date)
    }

    fun getZhiBaoJin(): Double {
        val str = findViewById<EditText>(R.id.item3tianjiazhibaojin).text.toString().trim()
        if (str.isEmpty()) {
            return 0.00
        } else {
            return str.toDouble()
        }
    }

    fun getYongJin(): Double {
        val str = findViewById<EditText>(R.id.item3tianjiayongjin).text.toString().trim()
        if (str.isEmpty()) {
            return 0.00
        } else {
            return str.toDouble()
        }
    }

    /**
     * Only whole numbers parse: "7" gives 7, while "3.5" makes toInt throw NumberFormatException.
     */
    fun getGongQi(): Int {
        val str = findViewById<EditText>(R.id.item3gongqi).text.toString().trim()
        if (str.isEmpty()) {
            return 0
        } else {
            return str.toInt()
        }
    }

    /**
     * The bean is updated first and the views are then filled from it; a field that still has
     * focus would start a lookup with the new value.
     */
    fun setMapData(worker: PosServiceBen) {
        OrderItem3Data.service_userid = worker.userid
        OrderItem3Data.service_name = worker.realname
        OrderItem3Data.username = worker.mobile
        findViewById<EditText>(R.id.item3shifuid).setText(OrderItem3Data.service_userid)
        findViewById<EditText>(R.id.item3xuanzheshifu).setText(OrderItem3Data.service_name)
        findViewById<EditText>(R.id.item3shifudianhua).setText(OrderItem3Data.username)
    }
}
