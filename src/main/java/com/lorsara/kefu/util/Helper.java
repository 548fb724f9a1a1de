/*
 * Shows msg as a short toast by forwarding it to ToastUtils.
 */
package com.lorsara.kefu.util;

import com.blankj.utilcode.util.ToastUtils;

public class Helper {
    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
