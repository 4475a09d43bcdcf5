/*
 * Matches a pattern against a string by recursive backtracking. The pattern index p and the string
 * index s advance together over literals and '?', and each '*' tries every possible split point.
 */
package valdetor.util;

/**
 * Whole-string match of a glob pattern: '*' is any run of characters, '?' one character, all else
 * literal.
 */
public class StringGlobbing {

   String strPattern;

   public StringGlobbing(String strPattern) {
      this.strPattern = strPattern;
   }

   public boolean isMatch(String str) {
      return str != null && match(0, str, 0);
   }

   boolean match(int p, String str, int s) {
      while (p < strPattern.length()) {
         char c = strPattern.charAt(p);
         if (c == '*') {
            // The loop runs to str.length() inclusive, so '*' can match the empty run. "MONTH_*"
            // accepts "MONTH_", while "MONTH_?" rejects "MONTH_12" at the final length check.
            for (int n = s; n <= str.length(); n++) {
               if (match(p + 1, str, n)) {
                  return true;
               }
            }
            return false;
         }
         if (s >= str.length() || (c != '?' && c != str.charAt(s))) {
            return false;
         }
         p++;
         s++;
      }
      return s == str.length();
   }
}
