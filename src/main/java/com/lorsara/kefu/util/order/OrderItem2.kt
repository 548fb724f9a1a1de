/*
 * Shows an order state that the user picks from a bottom list dialog: the pick sets the label, is
 * stored in OrderItem2Data and its type goes to onChange. setState selects an entry by type
 * without calling onChange. Tapping item2Select shows or hides item2layout. The view needs an
 * Activity context because both paths cast context to Activity.
 */
package com.lorsara.kefu.util.order

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorsara.kefu.R
import com.lorsara.kefu.util.DialogBottomUtils

class OrderItem2 : LinearLayout {
    var onChange: ((Int) -> Unit)? = null
    // Whether the item2layout section is expanded
    var isExpanded: Boolean = true
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)  {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }
    /**
     * Stays uninitialized until a dialog pick or a matching setState call, so reading it earlier
     * throws.
     */
    lateinit var OrderItem2Data:DialogBottomUtils.BottomData
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.order_item_2_layout, this)

        val state = findViewById<LinearLayout>(R.id.item2state)
        state.setOnClickListener {
            val activity = context as Activity
            DialogBottomUtils(activity).showBottomListDialog {
                findViewById<TextView>(R.id.item2tvState).text = it.title
                onChange?.invoke(it.type)
                OrderItem2Data=it
            }

        }

        val layout = findViewById<LinearLayout>(R.id.item2Select)
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isExpanded starts true, so the first tap hides the section.
                isExpanded = !isExpanded
                val item2layout = findViewById<LinearLayout>(R.id.item2layout)
                item2layout.visibility = if (isExpanded) View.VISIBLE else View.GONE
            }

        })
    }


    public fun setListener(onChange: (Int) -> Unit) {
        this.onChange = onChange
    }

    fun setState(type: Int) {
        val activity = context as Activity
        val data = DialogBottomUtils(activity).getOrderStateData()
        // There is no break, so if several entries share the type the last match wins. With no
        // match, the text and the data stay unchanged.
        for (state in data) {
            if (state.type == type) {
                findViewById<TextView>(R.id.item2tvState).text = state.title
                OrderItem2Data=state
            }
        }
    }
}
