/*
 * Keeps app-wide values: a service number, plus the default external-storage folder and file name
 * used when saving an APK.
 */
package com.lorsara.kefu.util

import android.os.Environment
import java.io.File

object Constants {
    val SERVICE_NUMBER:String=""
    /**
     * 保存APK的路径
     */
    internal var DEFAULT_SAVE_APK_PATH =
            (Environment.getExternalStorageDirectory().toString() + File.separator
                    + "xxx.xxx.xxx" + File.separator) // apk默认保存路径
    /**
     * 保存APK的文件名
     */
    internal var DEFAULT_APK_NAME = "app.apk" // apk文件名
}
