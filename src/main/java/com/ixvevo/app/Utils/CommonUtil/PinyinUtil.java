/*
 * Builds SortToken keys, each a short spell of initials plus a whole spell, from names.
 * parseSortKey strips spaces and splits around runs of ideographs in U+4E00–U+9FA5, so only the
 * non-Chinese pieces contribute. parseSortKeyLollipop converts each piece with
 * CharacterParser.getSelling and maps initials to A–Z or "#".
 */
package com.ixvevo.app.Utils.CommonUtil;

import com.ixvevo.app.UI.MyCenter.Model.SortToken;

import java.util.Locale;

public class PinyinUtil {
    private static final String chReg = "[\\u4E00-\\u9FA5]+";

    // 得到字符串中汉字拼音的简拼和全拼
    public static SortToken parseSortKey(String inputStr) {
        SortToken token = new SortToken();
        if (inputStr == null || inputStr.length() <= 0) {
            return token;
        }
        inputStr = inputStr.replace(" ", "");
        // For example, "张三abc李Def" splits into "", "abc" and "Def". Empty pieces are skipped, so
        // "a" and "D" are appended to simpleSpell and "abc" and "Def" to wholeSpell.
        String[] splitStr = inputStr.split(chReg);
        for (String str : splitStr) {
            if (str.length() <= 0) {
                continue;
            }
            token.simpleSpell += str.charAt(0);
            token.wholeSpell += str;
        }
        return token;
    }

    public static SortToken parseSortKeyLollipop(String inputStr) {

        SortToken token = new SortToken();
        if (inputStr == null || inputStr.length() <= 0) {
            return token;
        }
        // Input made only of ideographs is split into one piece per character. Other input is
        // split before each capital letter and at whitespace, so "John Smith" gives "John" and
        // "Smith".
        String[] splitStr = inputStr.split(inputStr.matches(chReg) ? "" : "(?=[A-Z])|\\s");
        for (String str : splitStr) {
            if (str.length() <= 0) {
                continue;
            }
            token.simpleSpell += getSortLetter(String.valueOf(str.charAt(0)));
            token.wholeSpell += CharacterParser.getInstance().getSelling(str);
        }
        return token;
    }

    private static String getSortLetter(String name) {
        if (name == null) {
            return "#";
        }
        String leter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase(Locale.CHINESE);
        // 正则表达式，匹配字母
        String regex = "[A-Z]";
        // A first letter outside A–Z maps to "#".
        return leter.matches(regex) ? leter.toUpperCase(Locale.CHINESE) : "#";
    }
}
