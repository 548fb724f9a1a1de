// Stand-in for the Baidu OCR SDK's BankCardParams (com.baidu.ocr.sdk): the image of a bank card.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {
    public File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
