package valdetor.util;

import java.util.Map;

public class HashMap {

   /**
    * The keys of the map, sorted.
    */
   public static String[] getAndSortKeys(Map<String, ?> map) {
      // Natural String order, so upper-case letters sort before lower-case.
      return HashSet.getAndSortKeys(map.keySet());
   }
}
