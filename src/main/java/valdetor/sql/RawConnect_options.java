/*
 * Holds connection options (auto commit, encrypt, compress, application name, connection name) and
 * converts them to and from XML text through valdetor.xml.HashMap; each flag defaults to false and
 * each name to null.
 */
package valdetor.sql;

import java.util.HashMap;

import valdetor.util.NString;

public class RawConnect_options {

    boolean bAutoCommit = false;
    boolean bEncrypt = false;
    boolean bCompress = false;
    String strApplicationName = null;
    String strConnectionName = null;
    public RawConnect_options() {
    }
    /**
     * Parses the given XML right away, so a parse failure is thrown from the constructor.
     */
    public RawConnect_options(String str) throws Exception {
        setXML(str);
    }
    public void setEncrypt(boolean b) {
        bEncrypt = b;
    }
    public boolean getEncrypt() {
        return bEncrypt;
    }
    public void setCompress(boolean b) {
        bCompress = b;
    }
    public boolean getCompress() {
        return bCompress;
    }
    public void setAutoCommit(boolean b) {
        bAutoCommit = b;
    }
    public boolean getAutoCommit() {
        return bAutoCommit;
    }
    public void setApplicationName(String str) {
        strApplicationName = str;
    }
    public String getApplicationName() {
        return strApplicationName;
    }
    public void setConnectionName(String str) {
        strConnectionName = str;
    }
    public String getConnectionName() {
        return strConnectionName;
    }
    /**
     * Every field is overwritten. A flag becomes true only when NString.equals matches its value
     * against Y, and a missing name key leaves that name null.
     */
    public void setXML(String str) throws Exception {
        HashMap<String, String> h = new HashMap<>();
        valdetor.xml.HashMap.getXML(h, str);
        String strAutoCommit = h.get("AutoCommit");
        bAutoCommit = (NString.equals(strAutoCommit, "Y"));
        String strEncrypt = h.get("Encrypt");
        bEncrypt = (NString.equals(strEncrypt, "Y"));
        String strCompress = h.get("Compress");
        bCompress = (NString.equals(strCompress, "Y"));
        strApplicationName = h.get("ApplicationName");
        strConnectionName = h.get("ConnectionName");
    }
    /**
     * Flags are always written as Y or N, but names only when not blank, so a blank name written
     * here comes back as null from setXML.
     */
    public String getXML() throws Exception {
        HashMap<String, String> h = new HashMap<>();
        h.put("AutoCommit", (bAutoCommit?"Y":"N"));
        h.put("Encrypt", (bEncrypt?"Y":"N"));
        h.put("Compress", (bCompress?"Y":"N"));
        if (!NString.blank(strApplicationName)) {
            h.put("ApplicationName", strApplicationName);
        }
        if (!NString.blank(strConnectionName)) {
            h.put("ConnectionName", strConnectionName);
        }
        return valdetor.xml.HashMap.getXML(h);
    }
}
