/*
 * Wraps three Baidu OCR requests: general text, the front of an ID card and a bank card. Each is
 * built from an image file and answered asynchronously through an OnResultListener. On success
 * each reports one string to the caller's ServiceListener: the raw JSON, the ID number or the card
 * number.
 */
package com.lorsara.kefu.bean;

import android.content.Context;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.io.File;

public class RecognizeService {
    /**
     * Sends the image at filePath to general text recognition. Success passes the raw JSON to
     * onResult. Failure, as with recIDCard and recBankCard, only shows a toast.
     */
    public static void recGeneralBasic(Context context, String filePath, ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        // Direction detection lets text in a rotated image still be recognised.
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));

// 调用通用文字识别服务
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
// 调用成功，返回GeneralResult对象

                StringBuilder sb = new StringBuilder();
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
// 调用失败，返回OCRError对象

                ToastUtils.showShortToast(context, error.getMessage());
            }
        });
    }

    /**
     * Receives one recognised string per successful request.
     */
    public interface ServiceListener {
        void onResult(String result);
    }

    //.身份证识别
    public static void recIDCard(final Context ctx, File file, ServiceListener listener) {
        // 身份证识别参数设置
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
// 设置身份证正反面
        param.setIdCardSide("front");
// 设置方向检测
        param.setDetectDirection(true);
// 设置图像压缩质量
        param.setImageQuality(100);
// 调用身份证识别服务
        OCR.getInstance(ctx).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
// 调用成功，返回IDCardResult对象
                Log.d(" ---------- ", result.toString());
                // Concatenating with "" turns the ID number result into its string form, and into
                // "null" when it is null.
                listener.onResult(result.getIdNumber() + "");
            }

            @Override
            public void onError(OCRError error) {
// 调用失败，返回OCRError对象
                ToastUtils.showShortToast(ctx, error.getMessage());
            }
        });
    }

    //.银行卡识别
    public static void recBankCard(final Context ctx, File file, ServiceListener listener)
    {
        BankCardParams param = new BankCardParams();
        param.setImageFile(file);
// 调用银行卡识别服务
        OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
// 调用成功，返回BankCardResult对象
                listener.onResult(result.getBankCardNumber());
            }

            // As with recIDCard, an error only shows a toast and the listener is not called.
            @Override
            public void onError(OCRError error) {
// 调用失败，返回OCRError对象
                ToastUtils.showShortToast(ctx, error.getMessage());
            }
        });
    }
}
