package valdetor.util;

import java.util.Arrays;
import java.util.Map;

public class HashMap {

   /**
    * The keys of the map, sorted.
    */
   public static String[] getAndSortKeys(Map<String, ?> map) {
      String[] strs = map.keySet().toArray(new String[0]);
      Arrays.sort(strs);
      return strs;
   }
}
