/*
 * Provides a natural-order string comparator that walks both strings with separate indexes, since
 * digit runs of different lengths advance them unevenly.
 */
package com.jalmebex.util.text;

import java.math.BigInteger;
import java.util.Comparator;

public class StringUtil {
    // Case-insensitive order where runs of digits compare as numbers ("a2" before "a10");
    // strings equal that way fall back to plain order, so 0 means equal strings.
    public static final Comparator<String> naturalOrder = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            int i = 0;
            int j = 0;
            while (i < a.length() && j < b.length()) {
                char c = a.charAt(i);
                char d = b.charAt(j);
                int r;
                if (Character.isDigit(c) && Character.isDigit(d)) {
                    int si = i;
                    int sj = j;
                    while (i < a.length() && Character.isDigit(a.charAt(i))) {
                        i++;
                    }
                    while (j < b.length() && Character.isDigit(b.charAt(j))) {
                        j++;
                    }
                    // BigInteger holds digit runs of any length; values equal apart from leading
                    // zeros, such as "01" and "1", compare 0 here and the walk goes on.
                    r = new BigInteger(a.substring(si, i)).compareTo(new BigInteger(b.substring(sj, j)));
                } else {
                    r = Character.toLowerCase(c) - Character.toLowerCase(d);
                    i++;
                    j++;
                }
                if (r != 0) {
                    return r;
                }
            }
            // Whichever string has more characters left sorts later, so "img" comes before "img1".
            int r = (a.length() - i) - (b.length() - j);
            // This last plain comparison separates "a01" from "a1" ('0' before '1') and "A" from
            // "a".
            return r != 0 ? r : a.compareTo(b);
        }
    };
}
