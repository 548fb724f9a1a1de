// Stand-in for the Baidu OCR SDK's IDCardParams (com.baidu.ocr.sdk): the image of an ID card.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    public File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    // The side, direction and upload quality shaped the cloud request; the local tesseract reads the
    // image file as it lies and looks for the number wherever it is.
    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
