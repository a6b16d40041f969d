/*
 * Maps each character to a pinyin initial by way of its GB2312 encoding and a table of range
 * starts. ASCII characters pass through unchanged, and anything the table does not cover becomes
 * #.
 */
package com.cylato.travel.view;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音：返回每个字的拼音首字母（小写），非汉字原样保留
 */
public class CharacterParser {
    /** GB2312 一级汉字各声母开始的区位码，依次对应 LETTERS */
    private static final int[] STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** 把一段文字转成拼音首字母 */
    public String getSelling(String chs) {
        StringBuilder out = new StringBuilder();
        for (char c : chs.toCharArray()) {
            out.append(initial(c));
        }
        return out.toString();
    }

    /** 一个字的拼音首字母；不在一级汉字里的汉字为 # */
    private char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            // A character that GB2312 cannot encode comes out as a single byte, which marks it as
            // uncovered.
            if (b.length < 2) {
                return '#';
            }
            // Each byte minus 160 gives a row and a column, so bytes 0xB0 0xA1 give 16*100+1 =
            // 1601, the first STARTS value.
            int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
            for (int i = 0; i < LETTERS.length; i++) {
                // LETTERS has one entry fewer than STARTS, so each letter owns the half-open range
                // up to the next start. Codes at or past the last start match no letter.
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    return LETTERS[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return '#';
    }
}
