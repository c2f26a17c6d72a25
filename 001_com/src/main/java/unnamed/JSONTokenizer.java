/*
 * Walks a JSON text with a single cursor that all methods share. nextValue chooses a path from the
 * first non-blank character: a quote goes to nextString, a brace or bracket is stepped back and
 * handed to the JSONObject or JSONArray constructor, which reads on from the same cursor, and
 * anything else is read as a bare word and converted.
 */
package unnamed;

/**
 * Reads JSON values from a text. nextClean() returns the next character that is not white space
 * (0 at the end) and moves past it; back() steps back one character.
 */
public final class JSONTokenizer {
    private String source;
    private int pos;

    public JSONTokenizer(String source) {
        this.source = source;
    }

    /** The next character, 0 at the end; the position moves on in both cases, so back() undoes it. */
    private char read() {
        char c = this.pos < this.source.length() ? this.source.charAt(this.pos) : 0;
        this.pos++;
        return c;
    }

    public final char nextClean() {
        char c;
        // Every character at or below space is skipped, control characters included; the 0 test
        // ends the loop at the end of text.
        do {
            c = read();
        } while (c != 0 && c <= ' ');
        return c;
    }

    public final void back() {
        this.pos--;
    }

    public final JSONException syntaxError(String message) {
        // read has already moved past the character that failed, so the reported position is
        // usually one past it.
        return new JSONException(message + " at character " + this.pos);
    }

    private String nextString() throws JSONException {
        StringBuffer sb = new StringBuffer();
        while (true) {
            char c = read();
            switch (c) {
                case 0:
                case '\n':
                case '\r':
                    throw syntaxError("Unterminated string");
                case '"':
                    return sb.toString();
                case '\\':
                    c = read();
                    switch (c) {
                        case 'b': sb.append('\b'); break;
                        case 't': sb.append('\t'); break;
                        case 'n': sb.append('\n'); break;
                        case 'f': sb.append('\f'); break;
                        case 'r': sb.append('\r'); break;
                        case 'u':
                            sb.append((char) Integer.parseInt(this.source.substring(this.pos, this.pos + 4), 16));
                            this.pos += 4;
                            break;
                        // Any other escaped character is kept as is, so \" gives a quote and \\ a
                        // backslash.
                        default: sb.append(c);
                    }
                    break;
                default:
                    sb.append(c);
            }
        }
    }

    /** A JSONObject, JSONArray, String, Boolean, JSONObject.NULL, Integer, Long or Double. */
    public final Object nextValue() throws JSONException {
        char c = nextClean();
        if (c == '"') {
            return nextString();
        }
        if (c == '{' || c == '[') {
            // Stepping back lets the constructor's own nextClean see the opening brace or bracket.
            back();
            return c == '{' ? new JSONObject(this) : new JSONArray(this);
        }
        StringBuffer sb = new StringBuffer();
        // A bare word stops at white space, at the end (0), or at any of , ; : ] }.
        while (c > ' ' && ",;:]}".indexOf(c) < 0) {
            sb.append(c);
            c = read();
        }
        // The terminator is left for the caller, so JSONObject can read the following ',' or '}'
        // itself.
        back();
        String s = sb.toString();
        if (s.length() == 0) {
            throw syntaxError("Missing value");
        }
        if (s.equals("true")) {
            return new Boolean(true);
        }
        if (s.equals("false")) {
            return new Boolean(false);
        }
        if (s.equals("null")) {
            return JSONObject.NULL;
        }
        try {
            // A '.', 'e' or 'E' makes a Double, so "1e3" gives 1000.0.
            if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
                return new Double(Double.parseDouble(s));
            }
            long n = Long.parseLong(s);
            // 42 fits an int and becomes an Integer; 3000000000 changes when cast to int, so it
            // stays a Long.
            if (n == (int) n) {
                return new Integer((int) n);
            }
            return new Long(n);
        } catch (NumberFormatException e) {
            throw syntaxError("Bad value " + s);
        }
    }
}
