/*
 * Opens the pay-type selection dialog when the selectAll label of a UserPayListFragment is
 * clicked.
 */
package com.lorsara.kefu.fragment

import android.view.View
import android.widget.TextView
import com.lorsara.kefu.R
import com.lorsara.kefu.base.BaseActivity
import com.lorsara.kefu.util.DialogUtils

internal class SelectPayClickListener(val fragment: UserPayListFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // The host must be a BaseActivity. The dialog gets the label, its trimmed text and a
        // SelectPayListener that wraps this listener, so the choice reaches the fragment.
        DialogUtils(fragment.activity as BaseActivity)
                .showSelectPay(fragment.requireView().findViewById(R.id.selectAll),
                        fragment.requireView().findViewById<TextView>(R.id.selectAll).text.toString().trim(),
                        SelectPayListener(this)
                )
    }


}
