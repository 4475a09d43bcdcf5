/*
 * Tests that connection options survive a round trip through their XML form, and that loading XML
 * replaces values set earlier.
 */
package valdetor.sql;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RawConnect_optionsTest {

   @Test
   void roundTripsThroughXml() throws Exception {
      RawConnect_options options = new RawConnect_options();
      options.setAutoCommit(true);
      options.setCompress(true);
      // '&' and '<' in a name check that the XML form escapes and restores special characters.
      options.setApplicationName("Tom & Jerry <app>");
      options.setConnectionName("main");
      RawConnect_options back = new RawConnect_options(options.getXML());
      assertTrue(back.getAutoCommit());
      // Encrypt was never set, so it reads back as its default, false.
      assertFalse(back.getEncrypt());
      assertTrue(back.getCompress());
      assertEquals("Tom & Jerry <app>", back.getApplicationName());
      assertEquals("main", back.getConnectionName());
   }

   @Test
   void blankNamesReadBackAsNull() throws Exception {
      RawConnect_options options = new RawConnect_options();
      options.setApplicationName(" ");
      options.setConnectionName("old");
      // Loading the XML of a fresh options object overwrites the earlier names with nulls and
      // resets auto-commit. The blank name " " is not kept either.
      options.setXML(new RawConnect_options().getXML());
      assertNull(options.getApplicationName());
      assertNull(options.getConnectionName());
      assertFalse(options.getAutoCommit());
   }
}
