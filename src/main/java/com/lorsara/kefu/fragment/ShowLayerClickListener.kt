/*
 * Shows the given layer on click; a null layer makes the click do nothing.
 */
package com.lorsara.kefu.fragment

import android.view.View
import per.goweii.anylayer.Layer

internal class ShowLayerClickListener(
        private val layer: Layer?
) : View.OnClickListener{

    override fun onClick(v: View) {
        layer?.show()
    }
}
