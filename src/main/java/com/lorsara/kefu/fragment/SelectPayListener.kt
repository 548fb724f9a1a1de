/*
 * Applies a choice from the pay-type dialog: the label goes into selectAll, the position string
 * becomes the fragment's filter index, and the list reloads.
 */
package com.lorsara.kefu.fragment

import android.widget.TextView
import com.lorsara.kefu.R
import com.lorsara.kefu.util.DialogUtils

internal class SelectPayListener(private val clickListener: SelectPayClickListener) : DialogUtils.onSelectPayListener {

    override fun onClick(label: String, position: Int) {
        clickListener.fragment.requireView().findViewById<TextView>(R.id.selectAll).text = label
        clickListener.fragment.index = position.toString()
        clickListener.fragment.autoRefresh()
    }

}
