/*
 * Static helpers that percent-encode and decode strings, split query strings into key/value maps,
 * and hash text as UTF-8 bytes with MD5 or SHA-1 into lowercase hex or Base64. The UTF-8 wrappers
 * delegate to the charset-taking methods and turn a charset failure into null. Both MD5 outputs
 * are built on md5bytes.
 */
package org.cocos2dx.lib;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;

public class URLUtils {

    public static String encodeUrl(String data, String enc) throws UnsupportedEncodingException {
        // A null input is treated as empty, so the result is an empty string rather than an
        // exception.
        if (data == null) data = "";
        return URLEncoder.encode(data, enc);
    }

    public static String decodeUrl(String data, String enc) throws UnsupportedEncodingException {
        if (data == null) data = "";
        return URLDecoder.decode(data, enc);
    }

    public static String encodeUrlUTF8(String data) {
        try {
            // Unlike encodeUrl, a null input stays null here instead of becoming an empty string.
            if (data == null) {
                return null;
            } else {
                return encodeUrl(data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decodeUrlUtf8(String data) {
        String result;
        try {
            // There is no null check here because decodeUrl maps null to "", so a null input
            // yields an empty string.
            result = decodeUrl(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String md5sum(final String content) {
        byte[] digest = md5bytes(content);
        final StringBuilder builder = new StringBuilder();
        // %02x prints each byte as its unsigned value in two digits, so a negative byte becomes
        // something like "ff" and the 16-byte MD5 digest gives 32 characters.
        for (int i = 0; i < digest.length; ++i) builder.append(String.format("%02x", digest[i]));
        return builder.toString();
    }

    public static String sha1(String input) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        sha1.update(input.getBytes(Charset.forName("UTF-8")));
        byte[] digest = sha1.digest();
        final StringBuilder builder = new StringBuilder();
        // The 20-byte SHA-1 digest gives 40 hex characters.
        for (int i = 0; i < digest.length; ++i) builder.append(String.format("%02x", digest[i]));
        return builder.toString();
    }

    public static Map<String, String> parseQueryStringUtf8(String query) {
        String[] actions = query.split("&");
        Map<String, String> params = new HashMap<String, String>(actions.length);
        for (int i = 0, len = actions.length; i < len; i++) {
            // split drops trailing empty strings, so "a=" yields one element and "a=b=c" yields
            // three. Both fall to the else branch and map a to an empty string; only a pair with
            // exactly one '=' keeps its value and decodes it.
            String[] action = actions[i].split("=");
            if (action.length == 2) params.put(action[0], decodeUrlUtf8(action[1]));
            else {
                params.put(action[0], "");
            }
        }
        return params;
    }

    public static String swap(int i, int j, String s) {
        char[] charArray = s.toCharArray();
        // Both characters are read from the unchanged string, so no temporary is needed. An i
        // equal to j returns the same text, and an index outside the string throws.
        charArray[i] = s.charAt(j);
        charArray[j] = s.charAt(i);
        return new String(charArray);
    }

    public static boolean isEmpty(String text) {
        return null == text || text.isEmpty();
    }

    public static Map<String, String> getParamsFromUTF8QueryString(String query) {
        Map<String, String> result = new HashMap<String, String>();
        if (query == null) return result;
        String[] actions = query.split("&");
        for (String action : actions) {
            // Unlike parseQueryStringUtf8, pairs without exactly one '=' are skipped rather than
            // stored with an empty value.
            String[] keyValue = action.split("=");
            if (keyValue.length == 2) {
                result.put(keyValue[0], decodeUrlUtf8(keyValue[1]));
            }
        }
        return result;
    }

    public static String md5sumBase64(final String content) {
        byte[] digest = md5bytes(content);
        return new String(Base64.encode(digest));
    }

    public static byte[] md5bytes(final String content) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the exception is only printed and null is returned in place of a
        // digest.
        if (md == null) return null;
        md.update(content.getBytes(Charset.forName("UTF-8")));
        return md.digest();
    }
}
