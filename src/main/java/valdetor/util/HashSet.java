package valdetor.util;

import java.util.Arrays;
import java.util.Set;

public class HashSet {

   /**
    * The members of the set, sorted.
    */
   public static String[] getAndSortKeys(Set<String> set) {
      // An empty set gives an empty array. A null member among other members makes the sort throw.
      String[] strs = set.toArray(new String[0]);
      Arrays.sort(strs);
      return strs;
   }
}
