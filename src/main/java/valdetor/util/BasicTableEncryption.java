package valdetor.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Reversible table substitution that keeps a password from a casual reader; it is not a security
 * feature. Each byte of the UTF-8 text becomes two letters or digits from a table that the key
 * set shuffles, so the result can be pasted into a config file or a command line.
 */
public class BasicTableEncryption {

   static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

   /**
    * The first 16 entries write the high half of a byte, the next 16 the low half.
    */
   char[] table = new char[32];

   public BasicTableEncryption(int nKeySet) {
      List<Character> chars = new ArrayList<>();
      for (char c : ALPHABET.toCharArray()) {
         chars.add(c);
      }
      // A seeded Random always gives the same shuffle, so decrypt only needs the key set that
      // encrypt used.
      Collections.shuffle(chars, new Random(nKeySet));
      // Only the first 32 of the 62 shuffled characters are used, so the other 30 never appear in
      // the output.
      for (int n = 0; n < table.length; n++) {
         table[n] = chars.get(n);
      }
   }

   public String encrypt(String str) {
      StringBuilder sb = new StringBuilder();
      for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
         // The mask drops sign extension: byte -61 (0xC3) >> 4 is -4, and & 0x0F turns that into
         // 12. For example, 'A' (0x41) becomes table[4] then table[20].
         sb.append(table[(b >> 4) & 0x0F]).append(table[16 + (b & 0x0F)]);
      }
      return sb.toString();
   }

   public String decrypt(String str) {
      // Every byte becomes two characters, so an odd length cannot come from encrypt.
      if (str.length() % 2 != 0) {
         throw new IllegalArgumentException("Not an encrypted text");
      }
      byte[] bytes = new byte[str.length() / 2];
      for (int n = 0; n < bytes.length; n++) {
         int nHigh = indexOf(str.charAt(2 * n), 0);
         int nLow = indexOf(str.charAt(2 * n + 1), 16);
         // Each half gives 0-15. For example, 4 and 1 give 0x41, which is 'A'.
         bytes[n] = (byte) ((nHigh << 4) | nLow);
      }
      return new String(bytes, StandardCharsets.UTF_8);
   }

   /**
    * Position of c among the 16 entries from nStart. A character from the other half, or one not
    * in the table, throws.
    */
   int indexOf(char c, int nStart) {
      for (int n = 0; n < 16; n++) {
         if (table[nStart + n] == c) {
            return n;
         }
      }
      throw new IllegalArgumentException("Not an encrypted text");
   }
}
