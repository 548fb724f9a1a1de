/*
 * Read-only reply to a file upload, holding the file's location in two forms.
 */
package com.lorsara.kefu.bean;

public class PhoneBen {
    private String filePath;// 服务器上的路径，提交时用
    private String fileUrl;// 完整地址，显示用

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
