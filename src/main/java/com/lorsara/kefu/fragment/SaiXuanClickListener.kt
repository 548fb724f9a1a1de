/*
 * Click handler that opens the filter dialog and, on confirm, stores the chosen add type and
 * planon type on the list fragment, then refreshes it so the reload uses them; the text values and
 * has_planon are ignored.
 */
package com.lorsara.kefu.fragment

import android.util.Log
import android.view.View
import com.lorsara.kefu.util.DialogUtils

internal class SaiXuanClickListener(
    private val fragment: MessageListFragment,
    private val dialogUtils: DialogUtils
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialogUtils.showSaiXuan(1, object : DialogUtils.OnEnterClickListener {
            override fun onClick(
                text1: String?,
                text2: String?,
                text3: String?,
                add_type: Int,
                planon_type: Int,
                has_planon: Int
            ) {
                Log.d(" ---------0219----- ", add_type.toString() + "" + planon_type)
                fragment.add_type = add_type
                fragment.planon_type = planon_type
                fragment.autoRefresh()
            }
        })
    }
}
