/*
 * Checked parse error; the Throwable form keeps only the cause's message.
 */
package unnamed;

public final class JSONException extends Exception {
   public JSONException(String message) {
      super(message);
   }

   public JSONException(Throwable cause) {
      super(cause.getMessage());
   }
}
