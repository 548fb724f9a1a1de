// Stand-in for the Baidu OCR SDK's GeneralBasicParams (com.baidu.ocr.sdk): the image to read text from.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    public File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /** Shaped the cloud request; the local tesseract reads the image as it lies. */
    public void setDetectDirection(boolean detectDirection) {
    }
}
