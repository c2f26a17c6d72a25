/*
 * Parses a bracketed, comma-separated value list from a JSONTokenizer into a Vector and writes it
 * back as compact JSON text. Elements are read with the tokenizer's nextValue, and toString joins
 * their string forms with commas.
 */
package unnamed;

import java.util.Vector;

public final class JSONArray {
    private Vector values;

    public JSONArray() {
        this.values = new Vector();
    }

    public JSONArray(JSONTokenizer x) throws JSONException {
        this();
        char c = x.nextClean();
        if (c == '[') {
            if (x.nextClean() != ']') {
                x.back();
                while (true) {
                    // A separator where a value should be marks a missing element, stored as null;
                    // back() returns the comma so the switch below still sees it, so "[,1]" gives
                    // null then 1.
                    if (x.nextClean() == ',') {
                        x.back();
                        this.values.addElement(null);
                    } else {
                        x.back();
                        this.values.addElement(x.nextValue());
                    }

                    switch(x.nextClean()) {
                        // A ';' is taken as a separator just like a ','; a ']' ends the array.
                        case ',':
                        case ';':
                            // A separator right before ']' is allowed, so "[1,]" yields a single
                            // element rather than a trailing null.
                            if (x.nextClean() == ']') {
                                return;
                            }

                            x.back();
                            continue;
                        case ']':
                            return;
                        default:
                            throw x.syntaxError("Expected a ',' or ']'");
                    }
                }
            }
        } else {
            throw x.syntaxError("A JSONArray text must start with '['");
        }
    }

    /**
     * Each element is converted with JSONObject.valueToString; a null element goes through the
     * same call.
     */
    private String join(String separator) throws JSONException {
        int len = this.values.size();
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < len; ++i) {
            if (i > 0) {
                sb.append(separator);
            }

            sb.append(JSONObject.valueToString(this.values.elementAt(i)));
        }

        return sb.toString();
    }

    public final String toString() {
        try {
            return '[' + this.join(",") + ']';
        } catch (Exception e) {
            // Any conversion failure in join makes the whole result null instead of propagating.
            return null;
        }
    }
}
