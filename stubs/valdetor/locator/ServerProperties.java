/*
 * STAND-IN for the locator's server record (see Locator): the properties of one server.
 */
package valdetor.locator;

import java.util.HashMap;

public class ServerProperties {

   HashMap<String, String> hm = new HashMap<>();

   void put(String strName, String strValue) {
      hm.put(strName, strValue);
   }

   boolean isEmpty() {
      return hm.isEmpty();
   }

   /**
    * The value of the property, or null when the record has none.
    */
   public String get(String strName) {
      return hm.get(strName);
   }
}
