package valdetor.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Null-safe string helpers.
 */
public class NString {

   /**
    * Two nulls are equal; a null never equals a string.
    */
   public static boolean equals(String str1, String str2) {
      return (str1 == null) ? (str2 == null) : str1.equals(str2);
   }

   /**
    * True when the text is null or only whitespace.
    */
   public static boolean blank(String str) {
      // trim removes every character up to ' ', so control characters also count as blank.
      return (str == null) || str.trim().isEmpty();
   }

   public static boolean isBlank(String str) {
      return blank(str);
   }

   /**
    * Splits on any of the delimiter characters; empty parts are dropped.
    */
   public static String[] tokenize(String str, String strDelimiters) {
      ArrayList<String> al = new ArrayList<>();
      // Every character of strDelimiters splits the text: with ",;", "a,;b" gives "a" and "b".
      StringTokenizer st = new StringTokenizer(str, strDelimiters);
      while (st.hasMoreTokens()) {
         al.add(st.nextToken());
      }
      return al.toArray(new String[0]);
   }

   /**
    * The text without any of the given characters.
    */
   public static String removeChars(String str, String strChars) {
      StringBuilder sb = new StringBuilder();
      for (char c : str.toCharArray()) {
         // Every character listed in strChars is removed wherever it occurs: "a-b c" without "- "
         // gives "abc".
         if (strChars.indexOf(c) < 0) {
            sb.append(c);
         }
      }
      return sb.toString();
   }
}
