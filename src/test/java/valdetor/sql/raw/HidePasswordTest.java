/*
 * Captures what HidePassword.main prints and checks it. One argument gives "$$" followed by
 * letters and digits, which BasicTableEncryption with key set 17 decrypts back; any other number
 * of arguments gives the usage line.
 */
package valdetor.sql.raw;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import valdetor.util.BasicTableEncryption;

class HidePasswordTest {

   String run(String... args) {
      PrintStream out = System.out;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Output goes to the buffer with auto-flush on, and the finally block puts System.out back
      // even if main throws.
      System.setOut(new PrintStream(baos, true));
      try {
         HidePassword.main(args);
      } finally {
         System.setOut(out);
      }
      return baos.toString().trim();
   }

   @Test
   void printsAHiddenPasswordThatDecryptsBack() {
      // Spaces, "&", "<", ">" and non-ASCII letters all have to come back unchanged after
      // decryption.
      String strOut = run("s3cret & <more> äö");
      assertTrue(strOut.matches("\\$\\$[A-Za-z0-9]+"), strOut);
      assertEquals("s3cret & <more> äö", new BasicTableEncryption(17).decrypt(strOut.substring(2)));
   }

   @Test
   void printsTheUsageLineForWrongArguments() {
      assertEquals("HidePassword clear_text", run());
      assertEquals("HidePassword clear_text", run("a", "b"));
   }
}
