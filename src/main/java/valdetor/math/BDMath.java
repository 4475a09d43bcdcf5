package valdetor.math;

import java.math.BigDecimal;

public class BDMath {

   /**
    * The number in the trimmed text; null when it is blank or not a number.
    */
   public static BigDecimal convert(String str) {
      try {
         // Trimming lets " 12.5 " parse; text such as "abc" or "1,5" gives null.
         return (str == null || str.trim().isEmpty()) ? null : new BigDecimal(str.trim());
      } catch (NumberFormatException ex) {
         return null;
      }
   }

   /**
    * A null operand counts as absent: null + x is x, null + null is null.
    */
   public static BigDecimal add(BigDecimal bd1, BigDecimal bd2) {
      if (bd1 == null) {
         return bd2;
      }
      // For example, 1.5 + 2 gives 3.5; the sum keeps the larger scale.
      return (bd2 == null) ? bd1 : bd1.add(bd2);
   }
}
