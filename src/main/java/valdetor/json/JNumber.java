/*
 * Wraps a JSON number as a BigDecimal; getStringValue never uses exponent notation, so 1E+3 gives
 * 1000, and getInteger drops the fraction.
 */
package valdetor.json;

import java.math.BigDecimal;

public class JNumber extends JValue {

   BigDecimal bd;

   public JNumber(BigDecimal bd) {
      this.bd = bd;
   }

   public String getStringValue() {
      return bd.toPlainString();
   }

   public BigDecimal getBigDecimal() {
      return bd;
   }

   /**
    * The integer part of the number.
    */
   public Integer getInteger() {
      return bd.intValue();
   }
}
