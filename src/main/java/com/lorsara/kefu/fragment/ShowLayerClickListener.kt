package com.lorsara.kefu.fragment

import android.view.View
import per.goweii.anylayer.Layer

internal class ShowLayerClickListener(
        private val showSaiXuan1: Layer?
) : View.OnClickListener{

    override fun onClick(v: View) {
        // With no layer set, the click does nothing.
        showSaiXuan1?.show()
    }
}
