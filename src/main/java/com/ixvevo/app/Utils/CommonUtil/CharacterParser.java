package com.ixvevo.app.Utils.CommonUtil;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin spelling (without tones), for sort keys and index
 * letters. Other characters are kept as they are.
 */
public class CharacterParser {

    private static CharacterParser sInstance;
    private Transliterator mTransliterator;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) sInstance = new CharacterParser();
        return sInstance;
    }

    private CharacterParser() {
        try {
            // android.icu exists only from API 24. Where it is missing, the Throwable is caught
            // and the text passes through unchanged.
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            mTransliterator = null;
        }
    }

    /**
     * Full pinyin of chs, e.g. "中国" -> "zhongguo"; characters without a reading stay unchanged.
     */
    public String getSelling(String chs) {
        // Null becomes an empty string.
        if (chs == null) return "";
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String s = String.valueOf(c);
            // Only the CJK Unified Ideographs range is converted. All other characters are
            // appended as they are.
            if (c >= '\u4E00' && c <= '\u9FA5' && mTransliterator != null) {
                s = mTransliterator.transliterate(s).replace(" ", "");
            }
            buffer.append(s);
        }
        return buffer.toString();
    }
}
