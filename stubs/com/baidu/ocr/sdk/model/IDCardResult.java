// Stand-in for the Baidu OCR SDK's IDCardResult (com.baidu.ocr.sdk): the ID card number read.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String idNumber;

    public IDCardResult(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    @Override
    public String toString() {
        return "IDCardResult{idNumber=" + idNumber + "}";
    }
}
