/*
 * Pins the URLUtils text helpers: URL encoding and decoding, MD5 and SHA-1 digests, two
 * query-string parsers that differ on malformed pairs, and small string helpers.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.Test;

public class URLUtilsTest {

    @Test
    public void encodeAndDecodeTreatNullDifferently() throws Exception {
        assertEquals("a+b%3D%E4%B8%AD", URLUtils.encodeUrlUTF8("a b=中"));
        assertEquals("a b=中", URLUtils.decodeUrlUtf8("a+b%3D%E4%B8%AD"));
        // For null, encodeUrlUTF8 gives null, while encodeUrl and decodeUrlUtf8 give an empty
        // string.
        assertNull(URLUtils.encodeUrlUTF8(null));
        assertEquals("", URLUtils.encodeUrl(null, "UTF-8"));
        assertEquals("", URLUtils.decodeUrlUtf8(null));
    }

    @Test
    public void digestsOfKnownText() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", URLUtils.md5sum("abc"));
        // The same 16 MD5 bytes as the hex digest above, in Base64.
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", URLUtils.md5sumBase64("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", URLUtils.sha1("abc"));
    }

    @Test
    public void queryParsersHandlePairsWithoutOneEquals() {
        // In the lenient parser, a later duplicate key overwrites an earlier one, so a ends as 2.
        // A bare key or a pair with two equals signs maps to empty, and values are
        // percent-decoded.
        Map<String, String> all = URLUtils.parseQueryStringUtf8("a=1&b&c=x=y&d=%E4%B8%AD&a=2");
        assertEquals("2", all.get("a"));
        assertEquals("", all.get("b"));
        assertEquals("", all.get("c"));
        assertEquals("中", all.get("d"));

        // The strict parser keeps only pairs split by exactly one equals sign, so b and c are
        // dropped.
        Map<String, String> strict = URLUtils.getParamsFromUTF8QueryString("a=1&b&c=x=y");
        assertEquals(1, strict.size());
        assertEquals("1", strict.get("a"));
        assertTrue(URLUtils.getParamsFromUTF8QueryString(null).isEmpty());
    }

    @Test
    public void swapAndIsEmpty() {
        assertEquals("cba", URLUtils.swap(0, 2, "abc"));
        assertTrue(URLUtils.isEmpty(null));
        assertTrue(URLUtils.isEmpty(""));
        assertFalse(URLUtils.isEmpty(" "));
    }
}
