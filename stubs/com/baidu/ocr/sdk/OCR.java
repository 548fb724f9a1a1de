// Stand-in for the Baidu OCR SDK's OCR (com.baidu.ocr.sdk): the cloud service can't be had, so the
// token call answers onError saying so, and recognition hands the image file to the local tesseract
// CLI (`tesseract <image> stdout`, on the PATH) on a background thread, answering on the main thread:
// general = the non-blank lines; ID card = the 18-character run [0-9]{17}[0-9X]; bank card = a run of
// 16-19 digits (spaces removed). No text / no number / tesseract failing = onError with an OCRError.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class OCR {
    private static final OCR INSTANCE = new OCR();
    private static final Pattern ID_NUMBER = Pattern.compile("(?<![0-9])[0-9]{17}[0-9Xx](?![0-9])");
    private static final Pattern CARD_NUMBER = Pattern.compile("(?<![0-9])[0-9]{16,19}(?![0-9])");

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * ak, sk and context are ignored and no network request is made, whereas the SDK's method asks
     * Baidu's cloud for a token with this key pair; the error is posted, so the listener hears of
     * it only after this method has returned.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        OCRError error = new OCRError("Baidu OCR cloud unavailable: no access token (recognition runs on the local tesseract)");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params.imageFile, listener, "no text found", text -> {
            List<WordSimple> lines = new ArrayList<>();
            for (String line : text.split("\n")) if (!line.trim().isEmpty()) lines.add(new WordSimple(line.trim()));
            return lines.isEmpty() ? null : new GeneralResult(lines);
        });
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        recognize(params.imageFile, listener, "no ID card number found", text -> {
            Matcher m = ID_NUMBER.matcher(text.replace(" ", ""));
            return m.find() ? new IDCardResult(m.group().toUpperCase()) : null;
        });
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(params.imageFile, listener, "no bank card number found", text -> {
            Matcher m = CARD_NUMBER.matcher(text.replace(" ", ""));
            return m.find() ? new BankCardResult(m.group()) : null;
        });
    }

    /** Reads the image with tesseract off the main thread; read gives the result, or null when nothing fits. */
    private <T> void recognize(File image, OnResultListener<T> listener, String notFound, Function<String, T> read) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable answer;
            try {
                T result = read.apply(tesseract(image));
                if (result == null) throw new OCRError(notFound);
                answer = () -> listener.onResult(result);
            } catch (OCRError e) {
                answer = () -> listener.onError(e);
            }
            main.post(answer);
        }, "OCR-tesseract").start();
    }

    private static String tesseract(File image) throws OCRError {
        try {
            // No -l option is passed, so tesseract reads with its default language, English, and
            // does not read the Chinese text that the cloud service recognizes.
            Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
            String text;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                text = out.lines().collect(Collectors.joining("\n"));
            }
            int exit = p.waitFor();
            if (exit != 0) throw new OCRError("tesseract could not read " + image + " (exit " + exit + ")");
            return text;
        } catch (IOException | InterruptedException e) {
            throw new OCRError("tesseract unavailable: " + e.getMessage());
        }
    }
}
