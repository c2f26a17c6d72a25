/*
 * Checks that JSON text survives a parse-and-write round trip and that malformed text, missing
 * keys and wrong types raise JSONException.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The JSON library the stored profile and the server replies go through. */
public class JsonTest {
    @Test
    public void nestedArraysAndObjectsReadAndWriteBack() throws Exception {
        String text = "{\"a\":[1,\"x\\\"y\\\\\",{\"b\":[true,null,-2.5,3000000000]},[],\"\\u0416\"]}";
        assertEquals(text, new JSONObject(text).toString());
        // An empty element between commas reads as null.
        assertEquals("[1,null,2]", new JSONArray(new JSONTokenizer(" [ 1 , , 2 ] ")).toString());
    }

    private interface Parse {
        void run() throws Exception;
    }

    /**
     * Fails when no JSONException is thrown; any other exception propagates and fails the test.
     */
    private static void assertJSONException(String what, Parse p) throws Exception {
        try {
            p.run();
            fail("no JSONException for " + what);
        } catch (JSONException e) {
            // expected
        }
    }

    @Test
    public void missingKeysWrongTypesAndBadSyntaxAreJSONExceptions() throws Exception {
        String[] bad = {"", "\"a\":1", "{\"a\" 1}", "{\"a\":1", "{\"a\":1 \"b\":2}", "{\"a\":}", "{\"a\":\"x}",
            "{\"a\":tru}", "{\"a\":[1 2]}", "{\"a\":[1,2}"};
        for (final String text : bad) {
            assertJSONException(text, () -> new JSONObject(text));
        }
        final JSONObject r = new JSONObject("{\"n\":\"x\",\"b\":1}");
        // Getters throw on a missing key or a wrong type rather than return a default.
        assertJSONException("missing key", () -> r.getString("m"));
        assertJSONException("text as number", () -> r.getInt("n"));
        assertJSONException("number as boolean", () -> r.getBoolean("b"));
    }
}
