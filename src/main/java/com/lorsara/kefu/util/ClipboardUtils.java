/*
 * Copies text to the system clipboard as plain text and confirms it with a short toast. The
 * clipboard service comes from the application instance, so callers need no Context of their own.
 */
package com.lorsara.kefu.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.lorsara.kefu.base.BaseApplication;

/**
 * 剪切板数据粘贴处理
 */
public class ClipboardUtils
{
    /**
     * 讲数据设置到就近板中
     *
     * @param text     设置的文字
     */
    public static void setClipboard(String text)
    {
        ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always "Label"; only the text varies.
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showShort("已经复制到黏贴板");
    }

    /**
     * 讲数据设置到就近板中
     *
     * @param text     设置的文字
     * @param messages 显示文字
     */
    public static void setClipboard(String text, String messages)
    {
        ClipboardManager clipboardManager = (ClipboardManager) BaseApplication.getInstance().
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
        // The prefix is joined with no separator, so passing "订单号" shows "订单号已经复制到黏贴板".
        ToastUtils.showShort(messages + "已经复制到黏贴板");
    }

}
