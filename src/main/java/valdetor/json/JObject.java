package valdetor.json;

import java.util.LinkedHashMap;

/**
 * Keys keep the order in which they were added.
 */
public class JObject extends JValue {

   LinkedHashMap<String, JValue> hm = new LinkedHashMap<>();

   public void put(String strKey, JValue value) {
      // Putting an existing key replaces its value but keeps its first position.
      hm.put(strKey, value);
   }

   public Iterable<String> getKeys() {
      return hm.keySet();
   }

   /**
    * Null for a missing key.
    */
   public JValue getForKey(String strKey) {
      return hm.get(strKey);
   }
}
