/*
 * Converts text one char at a time, using pinyin4j for Han characters and copying everything else
 * unchanged. Single spaces are inserted at each boundary between syllables, or between a syllable
 * and other text.
 */
package com.elnorio.paizhaoshiwu.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class Cn2Spell {

    /**
     * 汉字转为带声调的小写拼音，音节之间用空格隔开，例如 "玫瑰" -> "méi gui"；
     * 多音字取第一个读音；字母、数字等非汉字原样保留。
     */
    public static String getPinYin(String chinese) {
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        // pinyin4j rejects tone marks unless ü is written as a Unicode character, so this setting
        // is required alongside WITH_TONE_MARK.
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        StringBuilder sb = new StringBuilder();
        boolean lastIsHan = false;
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // pinyins is null both for non-Han characters and after a format error, so both cases
            // fall to the copy branch.
            if (pinyins != null && pinyins.length > 0) {
                // Example "A玫B": A is copied, and a space goes in before the syllable for 玫
                // because the last char is not a space. Another space goes before B because the
                // previous char was Han. Existing spaces are never doubled.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                    sb.append(' ');
                }
                sb.append(toCaron(pinyins[0]));
                lastIsHan = true;
            } else {
                if (lastIsHan && c != ' ') {
                    sb.append(' ');
                }
                sb.append(c);
                lastIsHan = false;
            }
        }
        return sb.toString();
    }

    /**
     * pinyin4j 的第三声用的是短音符（ă ĕ ĭ ŏ ŭ），换成拼音规范的抑扬符（ǎ ě ǐ ǒ ǔ）
     */
    private static String toCaron(String pinyin) {
        return pinyin.replace('\u0103', '\u01CE')
                .replace('\u0115', '\u011B')
                .replace('\u012D', '\u01D0')
                .replace('\u014F', '\u01D2')
                .replace('\u016D', '\u01D4');
    }
}
