/*
 * Holds the numeric result codes the session package uses, with two lookups: lookupCode maps a
 * code name to its number through codeTable, and nameOf turns a number back into text from the
 * texts array. Every name and text is stored as a masked char sequence and recovered at class load
 * by toChars followed by decode. Both tables are therefore filled before either lookup can run.
 * Unknown names yield CODE_MINUS_1, and numbers without a dedicated text get a name built around
 * their digits.
 */
package com.bravirel.net.session;

import java.util.Hashtable;


final class ResultCodes {
    /**
     * Sentinel that lookupCode returns when a name is not in codeTable; no name is registered with
     * this value.
     */
    static final int CODE_MINUS_1   = -1;
    static final int CODE_1          =  1;
    static final int CODE_2          =  2;
    static final int CODE_3          =  3;
    static final int CODE_4          =  4;
    static final int CODE_5          =  5;
    static final int CODE_6          =  6;
    static final int CODE_7          =  7;
    static final int CODE_8          =  8;
    static final int CODE_9          =  9;
    static final int CODE_10         = 10;
    static final int CODE_11         = 11;
    static final int CODE_12         = 12;
    static final int CODE_13         = 13;
    static final int CODE_14         = 14;
    static final int CODE_15         = 15;
    static final int CODE_16         = 16;
    static final int CODE_17         = 17;
    static final int CODE_18         = 18;
    static final int CODE_19         = 19;
    static final int CODE_20         = 20;
    static final int CODE_21         = 21;
    static final int CODE_22         = 22;
    static final int CODE_23         = 23;
    static final int CODE_24         = 24;
    static final int CODE_25         = 25;
    static final int CODE_26         = 26;
    static final int CODE_27         = 27;
    static final int CODE_28         = 28;
    static final int CODE_29         = 29;
    static final int CODE_30         = 30;
    static final int CODE_31         = 31;
    static final int CODE_32         = 32;
    static final int CODE_33         = 33;
    static final int CODE_34         = 34;
    static final int CODE_200        = 200;
    static final int CODE_201        = 201;
    static final int CODE_205        = 205;
    static final int CODE_206        = 206;
    static final int CODE_207        = 207;
    static final int CODE_208        = 208;
    static final int CODE_209        = 209;
    static final int CODE_210        = 210;
    static final int CODE_215        = 215;
    static final int CODE_216        = 216;
    static final int CODE_218        = 218;
    static final int CODE_217        = 217;
    static final int CODE_219        = 219;
    static final int CODE_280        = 280;
    static final int CODE_281        = 281;
    static final int CODE_300        = 300;
    static final int CODE_302        = 302;
    static final int CODE_500        = 500;
    static final int CODE_501        = 501;
    static final int CODE_510        = 510;
    static final int CODE_520        = 520;
    static final int CODE_600        = 600;
    static final int CODE_601        = 601;
    static final int CODE_602        = 602;
    static final int CODE_603        = 603;
    static final int CODE_604        = 604;
    static final int CODE_707        = 707;
    static final int CODE_711        = 711;
    static final int CODE_712        = 712;
    static final int CODE_713        = 713;
    static final int CODE_714        = 714;
    static final int CODE_715        = 715;
    static final int CODE_717        = 717;
    static final int CODE_911        = 911;
    static final int CODE_913        = 913;
    static final int CODE_920        = 920;

    /**
     * Five texts indexed by nameOf: entries 0, 3 and 4 stand alone for codes 201, 208 and 210,
     * while entries 2 and 1 go before and after the digits of every other code.
     */
    private static final String[] texts = {
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
    };

    /**
     * Declared before the static block so it is already a non-null table when the block fills it;
     * Java runs static initializers in textual order.
     */
    private static Hashtable codeTable = new Hashtable();

    static {
        // Each put pairs a decoded name with its boxed code; if two names decode to the same
        // string, the later put replaces the earlier mapping.
        codeTable.put(decode(toChars("")), new Integer(CODE_1));

        codeTable.put(decode(toChars("")), new Integer(CODE_2));

        codeTable.put(decode(toChars("")), new Integer(CODE_3));

        codeTable.put(decode(toChars("")), new Integer(CODE_4));

        codeTable.put(decode(toChars("")), new Integer(CODE_5));

        codeTable.put(decode(toChars("")), new Integer(CODE_6));

        codeTable.put(decode(toChars("")), new Integer(CODE_7));

        codeTable.put(decode(toChars("")), new Integer(CODE_8));

        codeTable.put(decode(toChars("")), new Integer(CODE_9));

        codeTable.put(decode(toChars("")), new Integer(CODE_10));

        codeTable.put(decode(toChars("")), new Integer(CODE_11));

        codeTable.put(decode(toChars("")), new Integer(CODE_12));

        codeTable.put(decode(toChars("")), new Integer(CODE_13));

        codeTable.put(decode(toChars("")), new Integer(CODE_14));

        codeTable.put(decode(toChars("")), new Integer(CODE_15));

        codeTable.put(decode(toChars("")), new Integer(CODE_16));

        codeTable.put(decode(toChars("")), new Integer(CODE_17));

        codeTable.put(decode(toChars("")), new Integer(CODE_18));

        codeTable.put(decode(toChars("")), new Integer(CODE_19));

        codeTable.put(decode(toChars("")), new Integer(CODE_20));

        codeTable.put(decode(toChars("")), new Integer(CODE_21));

        codeTable.put(decode(toChars("")), new Integer(CODE_22));

        codeTable.put(decode(toChars("")), new Integer(CODE_23));

        codeTable.put(decode(toChars("")), new Integer(CODE_24));

        codeTable.put(decode(toChars("")), new Integer(CODE_26));

        codeTable.put(decode(toChars("")), new Integer(CODE_27));

        codeTable.put(decode(toChars("")), new Integer(CODE_28));

        // The Hashtable keeps no order, so CODE_25 being put after CODE_28 changes nothing.
        codeTable.put(decode(toChars("")), new Integer(CODE_25));

        codeTable.put(decode(toChars("")), new Integer(CODE_29));

        codeTable.put(decode(toChars("")), new Integer(CODE_30));

        codeTable.put(decode(toChars("")), new Integer(CODE_31));

        codeTable.put(decode(toChars("")), new Integer(CODE_32));

        codeTable.put(decode(toChars("")), new Integer(CODE_33));

        codeTable.put(decode(toChars("")), new Integer(CODE_34));

        codeTable.put(decode(toChars("")), new Integer(CODE_200));

        codeTable.put(decode(toChars("")), new Integer(CODE_201));

        codeTable.put(decode(toChars("")), new Integer(CODE_205));

        codeTable.put(decode(toChars("")), new Integer(CODE_206));

        codeTable.put(decode(toChars("")), new Integer(CODE_207));

        codeTable.put(decode(toChars("")), new Integer(CODE_208));

        codeTable.put(decode(toChars("")), new Integer(CODE_209));
        codeTable.put(decode(toChars("")), new Integer(CODE_210));
        codeTable.put(decode(toChars("")), new Integer(CODE_215));
        codeTable.put(decode(toChars("")), new Integer(CODE_216));
        codeTable.put(decode(toChars("")), new Integer(CODE_217));

        codeTable.put(decode(toChars("")), new Integer(CODE_218));
        codeTable.put(decode(toChars("")), new Integer(CODE_219));
        codeTable.put(decode(toChars("")), new Integer(CODE_280));

        codeTable.put(decode(toChars("")), new Integer(CODE_281));
        codeTable.put(decode(toChars("")), new Integer(CODE_300));
        codeTable.put(decode(toChars("")), new Integer(CODE_302));

        codeTable.put(decode(toChars("")), new Integer(CODE_500));
        codeTable.put(decode(toChars("")), new Integer(CODE_501));
        codeTable.put(decode(toChars("")), new Integer(CODE_510));
        codeTable.put(decode(toChars("")), new Integer(CODE_520));

        codeTable.put(decode(toChars("")), new Integer(CODE_600));
        codeTable.put(decode(toChars("")), new Integer(CODE_601));
        codeTable.put(decode(toChars("")), new Integer(CODE_602));
        codeTable.put(decode(toChars("")), new Integer(CODE_603));
        codeTable.put(decode(toChars("")), new Integer(CODE_604));

        codeTable.put(decode(toChars("")), new Integer(CODE_707));
        codeTable.put(decode(toChars("")), new Integer(CODE_711));
        codeTable.put(decode(toChars("")), new Integer(CODE_712));
        codeTable.put(decode(toChars("")), new Integer(CODE_713));
        codeTable.put(decode(toChars("")), new Integer(CODE_714));
        codeTable.put(decode(toChars("")), new Integer(CODE_715));

        codeTable.put(decode(toChars("")), new Integer(CODE_717));
        codeTable.put(decode(toChars("")), new Integer(CODE_911));

        codeTable.put(decode(toChars("")), new Integer(CODE_913));

        codeTable.put(decode(toChars("")), new Integer(CODE_920));
    }

    /**
     * Matches by equals, so any string with the same characters is found, not only the interned
     * instances from decode; matching is case-sensitive, and a null name makes Hashtable.get throw
     * NullPointerException.
     */
    static int lookupCode(String codeName) {
        Integer i = (Integer)codeTable.get(codeName);
        // The Integer is unboxed for the int return; only a missing mapping falls through to -1.
        return i != null ? i : CODE_MINUS_1;
    }

    /**
     * Codes 201, 208 and 210 return a stored text directly; every other value, including ones not
     * declared here, takes the built path below.
     */
    public static String nameOf(int code) {
        switch (code) {
            case CODE_201          : return texts[0];
            case CODE_208          : return texts[3];
            case CODE_210          : return texts[4];
        }
        
        StringBuffer name = new StringBuffer();

        // For example, nameOf(500) yields texts[2], then "500", then texts[1]; a negative code
        // such as -1 keeps its minus sign in the digits.
        name.append(texts[2]).append(code).append(texts[1]);

        return  name.toString();
    }

    // a one-character string gets its single char pre-masked
    private static char[] toChars(String s) {
        // Arrays of two or more chars are returned untouched for decode to unmask. A single char
        // is xored with 31 here, and decode then xors index 0 with 114, so its net mask is 109.
        char[] cs = s.toCharArray();
        do {
            if(cs.length >= 2) {
                return cs;
            }
        } while(cs.length == 0);
        cs[0] ^= 31;
        return cs;
    }

    // xor every char with a five-value repeating key
    private static String decode(char[] cs) {
        // The key by index mod 5 is 0 -> 114, 1 -> 11, 2 -> 66, 3 -> 104, 4 -> 31; e.g. the char
        // at index 7 (7 mod 5 = 2) is xored with 66. The passed array is changed in place.
        int i = 0;
        do {
            cs[i] ^= i % 5 == 3 ? 104 : i % 5 == 2 ? 66 : i % 5 == 1 ? 11 : i % 5 != 0 ? 31 : 114;

            i = i + 1;
        } while(i < cs.length);

        // Interning makes equal decoded strings share one instance.
        return new String(cs).intern();
    }

}
