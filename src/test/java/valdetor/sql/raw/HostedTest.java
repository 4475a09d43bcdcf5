/*
 * Checks the Hosted connection kind. It looks up the record for the given server and user in a
 * locator properties file and connects with the kind, server and user the record names. Each test
 * writes the file into a temporary directory and points Locator.FILE_PROPERTY at it; the property
 * is cleared after each test so no later test reads the file.
 */
package valdetor.sql.raw;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valdetor.locator.Locator;
import valdetor.sql.Pg;
import valdetor.sql.SQL;
import valdetor.util.BasicTableEncryption;

class HostedTest {

   @TempDir
   File dir;

   Connection connect(String strRecords, String strServer, String strPort, String strUser, String strPassword) throws Exception {
      File file = new File(dir, "locator.properties");
      Files.writeString(file.toPath(), strRecords);
      System.setProperty(Locator.FILE_PROPERTY, file.getPath());
      // The server and user select the record, as in HostedDatabase.acme.alice.
      return RawConnect.getInstance().tryConnect("Hosted", strServer, strPort, strUser, strPassword, null);
   }

   @AfterEach
   void forgetRecords() {
      System.clearProperty(Locator.FILE_PROPERTY);
   }

   @Test
   void connectsWithTheKindOfAPlainRecord() throws Exception {
      String strRecords = "HostedDatabase.acme.alice.Kind=Derby-Embedded\n"
         + "HostedDatabase.acme.alice.Server=memory:hosted1\n"
         + "HostedDatabase.acme.alice.User=app\n";
      try (Connection conn = connect(strRecords, "acme", "", "alice", "pw")) {
         SQL.getInt(conn, "VALUES 1");
         assertTrue(RawConnect.getInstance().isType("Derby-Embedded", conn));
      }
      // There is no record for bob, so the connect gives null rather than throwing.
      assertNull(connect(strRecords, "acme", "", "bob", "pw"));
   }

   @Test
   void decryptsAnEncryptedRecordWithThePortAsKeySet() throws Exception {
      // In records with Encrypted=Y each value is encrypted with key set 4711, the same number the
      // caller passes as the port, and the caller's password is passed as "$$" plus its encrypted
      // form.
      BasicTableEncryption bte = new BasicTableEncryption(4711);
      String strRecords = "HostedDatabase.acme.alice.Encrypted=Y\n"
         + "HostedDatabase.acme.alice.Kind=" + bte.encrypt("Derby-Embedded") + "\n"
         + "HostedDatabase.acme.alice.Server=" + bte.encrypt("memory:hosted2") + "\n"
         + "HostedDatabase.acme.alice.User=" + bte.encrypt("app") + "\n"
         + "HostedDatabase.acme.alice.Port=" + bte.encrypt("0") + "\n";
      try (Connection conn = connect(strRecords, "acme", "4711", "alice", "$$" + bte.encrypt("pw"))) {
         assertEquals(1, SQL.getInt(conn, "VALUES 1"));
         assertTrue(RawConnect.getInstance().isType("Derby-Embedded", conn));
      }
      strRecords = "HostedDatabase.acme.carol.Encrypted=Y\n"
         + "HostedDatabase.acme.carol.Kind=" + bte.encrypt("PostgreSQL") + "\n"
         + "HostedDatabase.acme.carol.Server=" + bte.encrypt(Pg.HOST) + "\n"
         + "HostedDatabase.acme.carol.User=" + bte.encrypt(Pg.USER) + "\n"
         + "HostedDatabase.acme.carol.Port=" + bte.encrypt(Pg.PORT) + "\n"
         + "HostedDatabase.acme.carol.Password=" + bte.encrypt(Pg.PASSWORD) + "\n";
      // The connection succeeds although the password passed is not the record's, so the record's
      // own Password is the one used.
      try (Connection conn = connect(strRecords, "acme", "4711", "carol", "$$" + bte.encrypt("not the record's"))) {
         assertEquals(1, SQL.getInt(conn, "SELECT 1"));
      }
   }
}
