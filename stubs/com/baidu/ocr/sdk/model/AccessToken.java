// Stand-in for the Baidu OCR SDK's AccessToken (com.baidu.ocr.sdk): the cloud's token. The cloud
// can't be had here, so no token is ever made; the type is only the token listener's parameter.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
