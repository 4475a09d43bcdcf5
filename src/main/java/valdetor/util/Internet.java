package valdetor.util;

import java.io.PrintStream;

public class Internet {

   /**
    * Text made safe inside an XML element.
    */
   public static String normalize(String str) {
      // Both quote kinds are escaped too, so the result also fits inside an attribute value.
      StringBuilder sb = new StringBuilder();
      for (char c : str.toCharArray()) {
         switch (c) {
            // Each character is replaced once, so an existing "&amp;" becomes "&amp;amp;".
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * Writes the bytes as upper-case hex, two digits a byte.
    */
   public static void normalizeByte(PrintStream ps, byte[] bytes) {
      for (byte b : bytes) {
         // & 0xFF gives 0-255, so each byte prints as exactly two digits; -1 prints as FF.
         ps.print(String.format("%02X", b & 0xFF));
      }
   }
}
