package valdetor.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A map as XML: one element per key, named after the key and holding its value.
 */
public class HashMap {

   static final String ROOT = "HashMap";

   /**
    * Fills the map from the XML made by getXML(Map).
    */
   public static void getXML(Map map, String strXML) throws Exception {
      // Only direct children of the root are read. A child's value is all the text inside it,
      // nested elements included.
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
         .parse(new InputSource(new StringReader(strXML)));
      // The node-type check skips whitespace and other text between the elements.
      for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
         if (n.getNodeType() == Node.ELEMENT_NODE) {
            // Values are always Strings, and an empty element gives "". A repeated name overwrites
            // the earlier value.
            map.put(n.getNodeName(), n.getTextContent());
         }
      }
   }

   /**
    * The map as XML; values are escaped by the writer.
    */
   public static String getXML(Map map) throws Exception {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement(ROOT);
      doc.appendChild(root);
      for (Object key : map.keySet()) {
         // The key's text becomes the element name, so a key that is not a valid XML name makes
         // createElement throw.
         Element e = doc.createElement(key.toString());
         // String.valueOf writes a null value as "null", which reads back as the text "null".
         e.setTextContent(String.valueOf(map.get(key)));
         root.appendChild(e);
      }
      StringWriter sw = new StringWriter();
      javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
      // Without a declaration, the output starts at the root element.
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new DOMSource(doc), new StreamResult(sw));
      return sw.toString();
   }
}
