/*
 * Turns Chinese text into pinyin with pinyin4j: the uppercase initial of the first character, the
 * initials of every character, or the full toneless spelling. Each method builds its own
 * lowercase, toneless output format, so calls share no state. Where a character has several
 * readings, the first reading the library returns is used.
 */
package com.lorsara.kefu.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChineseToFirstCharUtil {
    /**
     * 获取中文首字符
     */
    public static String getPingYin(String chinese) {

        // The result stays empty when the trimmed input is blank; for example, "  " gives "".
        String s = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//设置大小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//设置声调样式
        format.setVCharType(HanyuPinyinVCharType.WITH_V);//设置 u: 的输出格式
        char[] input = chinese.trim().toCharArray();//字符串转换成字符数组

        try {
            if (input.length > 0) {
                // Only the first character is examined. If it lies in the common CJK range, its
                // pinyin initial is used; otherwise the character itself is uppercased, so "  abc"
                // gives "A".
                Boolean is = Character.toString(input[0]).matches("[\\u4E00-\\u9FA5]+");
                if (is) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[0], format);  //获取首个汉字拼音的大写首字母
                    s += temp[0].substring(0, 1).toUpperCase();
                } else {
                    String pingyin = Character.toString(input[0]);
                    s += pingyin.substring(0, 1).toUpperCase();
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return s;

    }


    /**
     * 获得汉字的首字母
     */

    public static String getFirstSpell(String chinese) {
        // Characters above 128 are looked up as pinyin and contribute their first letter; lower
        // characters are copied unchanged.
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    // A null result means the library has no pinyin for that character, so it is
                    // skipped.
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        // \W strips everything except ASCII letters, digits and underscore, so "A-b 中" builds "A-b
        // z" and returns "Abz".
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 获得汉字的全字母
     *
     * @param chinese 汉字字符串
     * @return 汉语拼音
     */
    public static String getFullSpell(String chinese) {
        // Same loop as getFirstSpell, but each character contributes its whole pinyin and nothing
        // is stripped, so spaces and punctuation stay. The ü output format is left at the library
        // default, unlike getPingYin, which sets it to v.
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString();
    }
}
