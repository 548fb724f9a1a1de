/*
 * Checks the server's customer app version and, when it qualifies, walks the user through
 * downloading and installing an updated APK. installDownApk fetches the version through
 * CommentModel and shows a dialog that cannot be closed by tapping outside it. Confirming starts
 * an InstallUtils download whose callbacks drive a progress bar and a percentage label. When the
 * download completes, the dialog closes and install checks the install permission, either
 * installing at once through installApk or showing a second dialog that opens the system setting.
 * All three methods share the one activity, which hosts the dialogs, receives permission requests
 * and runs the UI updates.
 */
package com.lorsara.kefu.util

import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.maning.updatelibrary.InstallUtils
import com.lorsara.kefu.R
import com.lorsara.kefu.bean.VersionBen
import com.lorsara.kefu.model.CallBack
import com.lorsara.kefu.model.CommentModel
import per.goweii.anylayer.AnyLayer

/**
 * The activity is passed to every dialog, permission check and InstallUtils call, so one instance
 * serves one screen.
 */
class DownApkUtils(internal var activity: FragmentActivity) {

    fun installDownApk() {
        CommentModel.getInstant(activity)
            .getCustomerVersion(object : CallBack<VersionBen> {
                override fun onSuccess(t: VersionBen, msg: String?) {
                    // The dialog appears only when android_version is strictly greater than 12. At
                    // 12 or below, nothing is shown.
                    if (t.android_version > 12) {
                        AnyLayer.dialog(activity)
                            .contentView(R.layout.dialog_up)
                            .backgroundDimDefault()
                            .cancelableOnTouchOutside(false)
                            .gravity(Gravity.CENTER)
                            .bindData { layer ->
                                val speedOfProgress = layer.getView<TextView>(R.id.speedOfProgress)
                                val progressBar = layer.getView<ProgressBar>(R.id.ProgressBar)
                                val buttonView=layer.getView<View>(R.id.buttonView)
                                val content=layer.getView<View>(R.id.content)
                                val title=layer.getView<TextView>(R.id.title)
                                val line=layer.getView<TextView>(R.id.line)
                                val p1=layer.getView<View>(R.id.p1)
                                // Cancel only closes the dialog, since no download has started
                                // while the buttons are still visible.
                                val cancel = layer.getView<View>(R.id.cancel)
                                cancel.setOnClickListener {
                                    layer.dismiss()
                                }

                                val enter = layer.getView<View>(R.id.enter)

                                enter.setOnClickListener {
                                    // Without storage read permission, a tap only requests it with
                                    // request code 100 and leaves the dialog unchanged. The user
                                    // must tap again after granting it to start the download.
                                    if (!PermissionUtils.isGrantSDCardReadPermission(activity)){
                                        PermissionUtils.requestSDCardReadPermission(activity, 100)
                                    }else{
                                        // Switches the same dialog into progress mode. The p1
                                        // panel appears while the buttons, content and line views
                                        // are hidden, so once the download begins the dialog
                                        // offers no cancel or restart button.
                                        title.setText("正在下载")
                                        p1.visibility=View.VISIBLE
                                        buttonView.visibility=View.GONE
                                        content.visibility=View.GONE
                                        line.visibility=View.GONE
                                        InstallUtils.with(activity)
                                            //下载地址
                                            .setApkUrl(t.down_file_android)
                                            .setCallBack(object : InstallUtils.DownloadCallBack {
                                                // Every download callback posts its view changes
                                                // through runOnUiThread, so the progress views
                                                // change on the main thread whichever thread
                                                // InstallUtils calls back on.
                                                override fun onStart() {
                                                    activity.runOnUiThread {
                                                        title.setText("正在下载")
                                                        speedOfProgress.setText("0%")
                                                        progressBar.setProgress(0)
                                                    }
                                                }
                                                // The dialog is dismissed before install runs, so
                                                // any permission prompt that follows is a fresh
                                                // dialog rather than this one.
                                                override fun onComplete(path: String) {
                                                    activity.runOnUiThread {
                                                        speedOfProgress.setText("100%")
                                                        progressBar.setProgress(100)
                                                        ToastUtils.showShort("下载成功")
                                                        layer.dismiss()
                                                        install(path)
                                                    }
                                                }

                                                override fun onLoading(total: Long, current: Long) {
                                                    activity.runOnUiThread {
                                                        // Multiplying before dividing keeps the Long integer
                                                        // math from truncating to zero. For example, current
                                                        // 512 and total 2048 give 51200 / 2048 = 25, shown
                                                        // as "25%".
                                                        var i=current*100/total
                                                        progressBar.setProgress(i.toInt())
                                                        speedOfProgress.setText(i.toInt().toString()+"%")

                                                    }
                                                }

                                                // Failure and cancellation both just show a toast
                                                // and close the dialog. Trying again requires
                                                // another call to installDownApk.
                                                override fun onFail(e: Exception?) {
                                                    activity.runOnUiThread {
                                                        ToastUtils.showShort("下载失败"+e!!.message)
                                                        layer.dismiss()
                                                    }
                                                }

                                                override fun cancle() {
                                                    activity.runOnUiThread {
                                                        ToastUtils.showShort("下载取消")
                                                        layer.dismiss()
                                                    }
                                                }
                                            })
                                            .startDownload()
                                    }
                                }

                            }.show()
                    }
                }
                // A failed version lookup does nothing, so the user sees no dialog and no message.
                override fun onFailure(fail: String?) {
                }
            })
    }









    /**
     * The install starts only after the install-permission check; when it is granted, the path
     * goes straight to installApk.
     */
    fun install(url: String) {
        InstallUtils.checkInstallPermission(activity,object : InstallUtils.InstallPermissionCallBack {
                override fun onGranted() {
                    //有权限，开始安装应用程序
                    installApk(url)

                }
                // On denial, the dialog_up layout is reused as a permission prompt by overwriting
                // its content text and button labels instead of inflating a separate layout.
                override fun onDenied() {
                    AnyLayer.dialog(activity)
                        .contentView(R.layout.dialog_up)
                        .backgroundDimDefault()
                        .cancelableOnTouchOutside(false)
                        .gravity(Gravity.CENTER)
                        .bindData { layer ->
                            //开启权限
                            val content = layer.getView<TextView>(R.id.content)
                            val cancel = layer.getView<TextView>(R.id.cancel)
                            val enter = layer.getView<TextView>(R.id.enter)
                            content.setText("必须授权才能安装APK，请设置允许安装")
                            cancel.setText("取消")
                            enter.setText("打开")
                            cancel.setOnClickListener {
                                layer.dismiss()
                            }
                            enter.setOnClickListener {
                                // Opens the system permission screen. Its callback installs the
                                // APK if the user grants the permission there, or shows a reminder
                                // toast if not.
                                InstallUtils.openInstallPermissionSetting(activity,object :
                                    InstallUtils.InstallPermissionCallBack{
                                    override fun onGranted() {
                                        installApk(url)
                                        layer.dismiss()
                                    }
                                    override fun onDenied() {
                                        Toast.makeText(activity, "请开启权限，不然无法安装", Toast.LENGTH_SHORT).show()
                                    }
                                })
                                // The prompt closes as soon as the settings screen is requested,
                                // so the outcome is handled only through the callback above.
                                layer.dismiss()
                            }

                        }.show() //显示
                }
            })
    }

    /**
     * Hands the downloaded file path to InstallUtils.installAPK. Success and failure each just
     * show a toast, and there is no retry here.
     */
    fun installApk(path: String) {
        InstallUtils.installAPK(activity,path,object : InstallUtils.InstallCallBack {
            override fun onSuccess() {
                Toast.makeText(activity, "正在安装程序", Toast.LENGTH_SHORT).show()
            }
            override fun onFail(e: Exception) {
                ToastUtils.showShort("安装失败")

            }
        })
    }

}
