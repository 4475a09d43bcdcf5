/*
 * Holds JSON array elements in added order; getObject casts by index and throws for non-JObject
 * elements.
 */
package valdetor.json;

import java.util.ArrayList;

public class JArray extends JValue {

   ArrayList<JValue> al = new ArrayList<>();

   public void add(JValue value) {
      al.add(value);
   }

   public int getSize() {
      return al.size();
   }

   public JObject getObject(int n) {
      return (JObject) al.get(n);
   }
}
