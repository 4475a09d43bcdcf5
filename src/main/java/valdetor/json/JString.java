/*
 * Holds one JSON string value and returns it unchanged.
 */
package valdetor.json;

public class JString extends JValue {

   String str;

   public JString(String str) {
      this.str = str;
   }

   public String getStringValue() {
      return str;
   }
}
