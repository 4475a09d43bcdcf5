package valdetor.math;

public class Integer {

   /**
    * The integer in the trimmed text; null when it is blank or not an integer.
    */
   public static java.lang.Integer parse(String str) {
      try {
         // Blank text throws in valueOf and so also gives null, as does 3000000000, beyond int
         // range.
         return (str == null) ? null : java.lang.Integer.valueOf(str.trim());
      } catch (NumberFormatException ex) {
         return null;
      }
   }
}
