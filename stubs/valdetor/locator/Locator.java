/*
 * STAND-IN for the locator client, which asks a remote locator service for a server's record.
 * That service can't be had here: this stand-in reads the records from a properties file named by
 * the system property valdetor.locator.file.
 */
package valdetor.locator;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * A record's keys are the server name, then the value of each parameter added so far in the order
 * added, then the property, e.g. HostedDatabase.acme.alice.Kind=Derby-Embedded.
 */
public class Locator {

   public static final String FILE_PROPERTY = "valdetor.locator.file";

   static Locator one;

   LinkedHashMap<String, String> hmParameters = new LinkedHashMap<>();

   public static synchronized Locator getInstance() {
      if (one == null) {
         one = new Locator();
      }
      return one;
   }

   /**
    * A parameter added again keeps its place and takes the new value.
    */
   public synchronized void addParameter(String strName, String strValue) {
      hmParameters.put(strName, strValue);
   }

   /**
    * The record of the named server for the parameters added so far, or null when there is none.
    */
   public synchronized ServerProperties locateServer(String strName) throws Exception {
      String strFile = System.getProperty(FILE_PROPERTY);
      if (strFile == null) {
         return null;
      }
      Properties props = new Properties();
      try (InputStream is = new FileInputStream(strFile)) {
         props.load(is);
      }
      StringBuilder sb = new StringBuilder(strName);
      for (String strValue : hmParameters.values()) {
         sb.append('.').append(strValue);
      }
      String strPrefix = sb.append('.').toString();
      ServerProperties sp = new ServerProperties();
      for (String strKey : props.stringPropertyNames()) {
         if (strKey.startsWith(strPrefix)) {
            sp.put(strKey.substring(strPrefix.length()), props.getProperty(strKey));
         }
      }
      return sp.isEmpty() ? null : sp;
   }
}
