package valdetor.sql.raw.kind;

import java.sql.Connection;

import valdetor.locator.Locator;
import valdetor.locator.ServerProperties;
import valdetor.sql.RawConnect_options;
import valdetor.sql.raw.IConnect;
import valdetor.sql.raw.RawConnect;
import valdetor.sql.runsql.Jdbc;
import valdetor.util.BasicTableEncryption;
import valdetor.util.NString;

/**
 * Connects by looking up the real server in the locator and then calling back into RawConnect with
 * the kind stored there.
 */
public class Hosted implements IConnect {

   public Hosted() {
   }

   @Override
   public String getType() {
      return "Hosted";
   }

   /**
    * Always available, since the actual connection uses one of the other registered types.
    */
   @Override
   public boolean isAvailable() {
      // Always available since we rely on other types
      return true;
   }

   @Override
   public Connection tryConnect(String strServer, String strPort, String strUser, String strPassword, RawConnect_options options) throws Exception {
      Connection conn=null;

      // Get the server information from the locator
      Locator.getInstance().addParameter("HDServer", strServer);
      Locator.getInstance().addParameter("HDUser", strUser);
      ServerProperties sp = Locator.getInstance().locateServer("HostedDatabase");
      // With no locator record the result is null, not an exception.
      if (sp != null) {
         // connect using the properties from the record
         String strKind=null;
         if (NString.equals(sp.get("Encrypted"), "Y")) {
            // Decrypt using the port as the key set; the password has two extra leading characters
            int nKS = valdetor.math.Integer.parse(strPort);
            BasicTableEncryption bte = new BasicTableEncryption(nKS);
            strPassword = bte.decrypt(strPassword.substring(2));

            // Kind, server, user and port, and the password when the record has one, come from the
            // locator record and replace the values passed in.
            strKind = bte.decrypt(sp.get("Kind"));
            strServer = bte.decrypt(sp.get("Server"));
            strUser = bte.decrypt(sp.get("User"));
            strPort = bte.decrypt(sp.get("Port"));
            if (sp.get("Password") != null) {
               strPassword = bte.decrypt(sp.get("Password"));
            }

         } else {
            strKind = sp.get("Kind");
            strServer = sp.get("Server");
            strUser = sp.get("User");
            strPort = sp.get("Port");

         }

         // Recursion through RawConnect; a record whose Kind is Hosted would call back into this
         // method.
         conn = RawConnect.getInstance().tryConnect(strKind, strServer, strPort, strUser, strPassword, options);

      }

      return conn;
   }

   @Override
   public boolean isType(Connection conn) {
      // Never claims a connection, since the connection returned belongs to the resolved kind.
      return false;
   }

   @Override
   public String[] getConnectionClassNames() {
      return new String[0];
   }

   @Override
   public Jdbc getRunSQL() {
      throw new UnsupportedOperationException("Not supported yet.");
   }
}
