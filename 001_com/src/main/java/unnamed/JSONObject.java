package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A JSON object: unordered key/value pairs. Values are String, Boolean, Integer, Long, Double,
 * JSONObject, JSONArray or NULL.
 */
public final class JSONObject {
    public static final Object NULL = new NullValue();

    private Hashtable map = new Hashtable();

    public JSONObject() {
    }

    public JSONObject(String source) throws JSONException {
        this(new JSONTokenizer(source));
    }

    public JSONObject(JSONTokenizer x) throws JSONException {
        if (x.nextClean() != '{') {
            throw x.syntaxError("A JSONObject text must start with '{'");
        }
        if (x.nextClean() == '}') {
            return;
        }
        x.back();
        while (true) {
            String key = x.nextValue().toString();
            if (x.nextClean() != ':') {
                throw x.syntaxError("Expected a ':' after a key");
            }
            put(key, x.nextValue());
            char c = x.nextClean();
            if (c == '}') {
                return;
            }
            if (c != ',') {
                throw x.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    /** A null value removes the key. */
    public final void put(String key, Object value) {
        if (value == null) {
            this.map.remove(key);
        } else {
            this.map.put(key, value);
        }
    }

    public final void put(String key, boolean value) {
        put(key, new Boolean(value));
    }

    public final void put(String key, int value) {
        put(key, new Integer(value));
    }

    public final void put(String key, double value) {
        put(key, new Double(value));
    }

    private Object get(String key) throws JSONException {
        Object value = this.map.get(key);
        if (value == null) {
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    /** Numbers may also be stored as text. */
    private double getNumber(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Long) {
            return ((Long) value).longValue();
        }
        if (value instanceof Double) {
            return ((Double) value).doubleValue();
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            throw new JSONException("JSONObject[" + quote(key) + "] is not a number.");
        }
    }

    public final String getString(String key) throws JSONException {
        return get(key).toString();
    }

    public final int getInt(String key) throws JSONException {
        return (int) getNumber(key);
    }

    public final double getDouble(String key) throws JSONException {
        return getNumber(key);
    }

    /** A Boolean or the text "true" or "false". */
    public final boolean getBoolean(String key) throws JSONException {
        String value = get(key).toString();
        if (value.equals("true") || value.equals("false")) {
            return value.equals("true");
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a Boolean.");
    }

    /**
     * Quotes a text; '"' and '\\' are escaped, control characters and all that is not ASCII as
     * \\uXXXX, so the text reads back the same in any byte encoding.
     */
    private static String quote(String s) {
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < ' ' || c > '~') {
                String hex = Integer.toHexString(c);
                sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** "null" for null and NULL, a quoted text for a String, otherwise toString(). */
    public static String valueToString(Object value) {
        if (value == null || value == NULL) {
            return "null";
        }
        if (value instanceof String) {
            return quote((String) value);
        }
        return value.toString();
    }

    /** Compact JSON text, keys in no particular order. */
    public final String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (Enumeration keys = this.map.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(key.toString())).append(':').append(valueToString(this.map.get(key)));
        }
        return sb.append('}').toString();
    }
}
