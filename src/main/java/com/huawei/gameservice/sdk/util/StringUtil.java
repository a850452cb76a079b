/*
 * Static string helpers for URL encoding and decoding with UTF-8, null-tolerant conversions,
 * full-width to half-width mapping, rotation and a reflective debug dump. encodingURL splits a URL
 * at its first '?' and runs each part through encodeCharacter, which percent-encodes code points
 * outside an allowed set via encode2utf8. Most helpers return null, an empty value, zero or the
 * input itself instead of throwing, and log the error.
 */
package com.huawei.gameservice.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 字符串处理工具类
 */
public class StringUtil {
    /**
     * TAG
     */
    private static final String TAG = "StringUtil";

    /**
     * decode4utf8
     * @param str String
     * @return String
     */
    public static String decode4utf8 (String str) {
        // Returns null for null input or when decoding fails, for example on a malformed escape
        // such as "%zz".
        String strOut = null;
        if (str != null) {
            try {
                strOut = URLDecoder.decode(str, "UTF-8");
            } catch (Exception e) {
                LogUtil.e(StringUtil.class.getSimpleName(), "decode4utf8 error");
            }
        }
        return strOut;
    }

    /**
     * encode2utf8
     * @param src String
     * @return String
     */
    public static String encode2utf8 (String src) {
        // URLEncoder turns spaces into '+' and leaves '*' bare, so "a b*" becomes "a%20b%2A". A
        // literal '+' in the input is already %2B before the replace, so only spaces are affected.
        String result = null;
        if (src != null) {
            try {
                result = URLEncoder.encode(src, "UTF-8")
                        .replace("+", "%20")
                        .replace("*", "%2A")
                        .replace("~", "%7E");
            } catch (Exception e) {
                LogUtil.e(StringUtil.class.getSimpleName(), "encode2utf8 error");
            }
        }
        return result;
    }

    /**
     * encodeByURLEncoder
     * @param src str
     * @return str
     */
    public static String encodeByURLEncoder(String src) {
    	// Null or empty input comes back as is, and on failure the original string is returned;
    	// spaces become '+'.
    	if (!TextUtils.isEmpty(src)) {
    		try {
                src = URLEncoder.encode(src, "UTF-8");
            } catch (Exception e) {
                LogUtil.e(StringUtil.class.getSimpleName(), "encodingURL error");
            }
    	}
    	return src;
    	
    }
 
    /**
     * Letters and digits are not in any allowed set passed here, but encode2utf8 leaves them
     * unchanged; only other characters change, so 'é' becomes %C3%A9 and a space becomes %20.
     */
    private static void encodeCharacter(String allowedCharacters, StringBuilder encodedUrl, String url)
            throws UnsupportedEncodingException {
        for (int index = 0; index < url.length(); index++) {
            char currentChar = url.charAt(index);
            // Characters outside the allowed set are encoded one code point at a time, so a
            // surrogate pair is encoded whole.
            if (allowedCharacters.indexOf(currentChar) == -1) {
                String codePoint = url.substring(index, index + Character.charCount(url.codePointAt(index)));
                encodedUrl.append(encode2utf8(codePoint));
                index += codePoint.length() - 1;
            } else {
                encodedUrl.append(currentChar);
            }
        }
    }
 
    /**
     * Returns null if encoding throws.
     */
    public static String encodingURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = null;
        try {
            // Keeping '%' allowed stops existing escapes from being encoded twice.
            final String allowedCharacter = "$-_.!*'(),&/:;=?@[]~%+";
                int parmBegin = url.indexOf("?");
                String requestPath = (parmBegin != -1) ? url.substring(0, parmBegin) : url;
                // Backslashes and lowercase %5c or %2f in the path become '/'; uppercase %5C or
                // %2F are left as they are because replaceAll is case-sensitive.
                requestPath =
                        requestPath.replaceAll("\\\\", "/").replaceAll("%5c", "/").replaceAll("%2f", "/");
 
                StringBuilder encodedPath = new StringBuilder();
                encodeCharacter(allowedCharacter, encodedPath, requestPath);
 
                if (parmBegin != -1) {
                    // Splits at the '?', since replacing %5c or %2f shortens requestPath.
                    String parms = url.substring(parmBegin);
                    // The query part also keeps \ { } | ^ ` unencoded.
                    encodeCharacter("$-_.!*'(),\\&/:;=?@[]{}|^`~%+", encodedPath, parms);
                }
                // Literal '+' passes through as allowed and becomes %20 here, so "a\b%2fc d?x=1 2"
                // ends as "a/b/c%20d?x=1%202".
                result = encodedPath.toString().replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException exception) {
            LogUtil.e(StringUtil.class.getSimpleName(), "encodingURL UnsupportedEncodingException", exception);
        } catch (Exception exception) {
            LogUtil.e(StringUtil.class.getSimpleName(), "encodingURL exception", exception);
        }
        return result;
    }

    /**
     * filterNull
     * @param str String
     * @return String
     */
    public static String filterNull (String str) {
        // The "null" check runs before trimming, so " null " returns "null".
        if (str == null || str.length() == 0 || "null".equalsIgnoreCase(str)) {
            return "";
        }

        return str.trim();
    }

    /**
     * getUTF8Bytes
     * @param str str
     * @return byte[]
     */
    public static byte[] getUTF8Bytes(String str) {
        byte[] data;
        try {
            // Null input throws a NullPointerException; an unsupported charset gives an empty
            // array.
            data = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "getBytes error:" + str, e);
            data = new byte[0];
        }

        return data;
    }

    /**
     * isInArray
     * @param usedSingleArr String[]
     * @param countryCode String
     * @return boolean
     */

    public static boolean isInArray (String[] usedSingleArr, String countryCode) {
        boolean result = false;
        if (usedSingleArr != null && usedSingleArr.length > 0 && countryCode != null) {
            for (String str : usedSingleArr) {
                // Matching is exact and case-sensitive.
                if (str.equals(countryCode)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * isJSONString
     * @param httpResult String
     * @return boolean
     */
    public static boolean isJSONString (String httpResult) {
        // Only checks for surrounding braces after trimming; "[1]" is false and "{x" is false, but
        // "{bad}" is true.
        return httpResult != null && httpResult.trim().startsWith("{") && httpResult.trim().endsWith("}");
    }

    /**
     * isNull
     * @param str str
     * @return boolean
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * movechar
     * @param s String
     * @param n int
     * @return String
     */
    public static String movechar (String s, int n) {
        // Rotates right by n characters, one at a time: "abcde" with n=2 becomes "eabcd", then
        // "deabc". Strings no longer than n, and n of zero or less, come back unchanged.
        if (s != null && s.length() > n) {
            String result = s;
            for (int i = 0; i < n; i++) {
                int a = result.length();
                String Startstr = result.substring(0, a - 1);
                String end = result.substring(a - 1);
                result = end + Startstr;
            }

            return result;
        } else {
            return s;
        }
    }

    /**
     * toDBC
     * @param input String
     * @return String
     */
    public static String toDBC (String input) {
        char[] c = input.toCharArray();

        for (int i = 0; i < c.length; i++) {
            // U+3000 becomes an ASCII space, and U+FF01 to U+FF5E shift down by 65248 to '!'
            // through '~', so full-width 'Ａ' (U+FF21) becomes 'A'.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);
            }
        }

        return new String(c);
    }

    /**
     * toInteger
     * @param str String
     * @return int
     */
    public static int toInteger (String str) {
        int result = 0;
        if (str != null) {
            try {
                // Null, non-numeric or out-of-range input such as "2147483648" gives 0.
                result = Integer.parseInt(str.trim());
            } catch (Exception e) {
                LogUtil.e("toInteger", "value:", e);
            }
        }

        return result;
    }

    /**
     * toString
     * @param objDebug Object
     * @return String
     */
    public static String toString (Object objDebug) {
        String rtn;
        // A null argument throws here.
        Class<?> clas = objDebug.getClass();
        if (clas == String.class) {
            rtn = (String) objDebug;
        } else {
            StringBuilder sb = new StringBuilder();
            if (clas.isArray()) {
                sb.append(clas.getComponentType()).append("[]{");
                for (int i = 0; i < Array.getLength(objDebug); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    Object array = Array.get(objDebug, i);
                    // Primitive elements are appended directly, and object elements recurse.
                    if (clas.getComponentType().isPrimitive()) {
                        sb.append(array);
                    } else {
                        sb.append(toString(array));
                    }
                }
                sb.append("}");
            } else {
                sb.append(clas.getName());
                sb.append("[");
                // Lists only fields declared by the runtime class, statics included, one per line.
                Field[] fields = clas.getDeclaredFields();
                AccessibleObject.setAccessible(fields, true);
                for (int i = 0; i < fields.length; i++) {
                    sb.append(fields[i].getName());
                    try {
                        // A null field value throws inside the recursive call after "=" is
                        // appended, so it shows as "name=" with an error log.
                        Object value = fields[i].get(objDebug);
                        sb.append("=").append(toString(value));
                    } catch (Exception e) {
                        LogUtil.e("StringUtil", "toString exception", e);
                    }
                    if (i < fields.length - 1) {
                        sb.append("\r\n");
                    }
                }
                sb.append("]");
            }
            rtn = sb.toString();
        }
        return rtn;
    }
}
