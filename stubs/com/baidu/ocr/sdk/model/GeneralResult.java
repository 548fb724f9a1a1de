// Stand-in for the Baidu OCR SDK's GeneralResult (com.baidu.ocr.sdk): the recognized lines, and the
// same as JSON in the cloud's shape {"words_result_num":n,"words_result":[{"words":"..."},...]}.
package com.baidu.ocr.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralResult {
    private final List<WordSimple> wordList;
    private final String jsonRes;

    public GeneralResult(List<WordSimple> wordList) {
        this.wordList = wordList;
        List<Object> words = new ArrayList<>();
        for (WordSimple w : wordList) words.add(new JSONObject(Collections.singletonMap("words", w.getWords())));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("words_result_num", wordList.size());
        json.put("words_result", new JSONArray(words));
        // The string has no log_id field, which every answer of the cloud service carries.
        jsonRes = new JSONObject(json).toString();
    }

    public List<WordSimple> getWordList() {
        return wordList;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
