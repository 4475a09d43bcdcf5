/*
 * Builds one TableDefinition and checks the CREATE TABLE text that the generic, Android and Derby
 * writers produce from it. A second test checks that a primary key may only name a column already
 * defined.
 */
package valdetor.sql.parser.sql;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import valdetor.sql.parser.definition.TableDefinition;

class CreateTableTest {

   static TableDefinition orders() throws Exception {
      TableDefinition table = new TableDefinition("ORDERS");
      // Sizes come in as decimal text such as "10.0" and are written as whole numbers: the generic
      // writer gives NUMERIC(10) for NUMBER, and Derby keeps NUMBER(10).
      table.addColumn("ID", "NUMBER", "10.0", null, true);
      table.addColumn("YEAR", "NUMERIC", "4.0", null, true);
      table.addColumn("NAME", "CHAR", "20.0", null, false);
      table.addColumn("PRICE", "DECIMAL", "10.0", "2.0", false);
      table.addColumn("CREATED", "DATETIME", null, null, false);
      table.addPKColumn("ID");
      // The lower-case "year" matches column YEAR, and the key list then writes "YEAR", so the
      // match ignores case and keeps the defined name.
      table.addPKColumn("year");
      return table;
   }

   @Test
   void writesCreateTableTextPerDialect() throws Exception {
      assertEquals("CREATE TABLE ORDERS\n(\n"
         + "  \"ID\"  NUMERIC(10)  NOT NULL,\n"
         + "  \"YEAR\"  NUMERIC(4)  NOT NULL,\n"
         + "  \"NAME\"  CHAR(20)  NULL,\n"
         + "  \"PRICE\"  DECIMAL(10, 2)  NULL,\n"
         + "  \"CREATED\"  DATETIME  NULL,\n"
         + "  PRIMARY KEY\n  (\n    \"ID\",\n    \"YEAR\"\n  )\n)\n", new CreateTable().getSQL(orders()));

      String strAndroid = new AndroidCreateTable().getSQL(orders());
      // The Android writer adds COLLATE NOCASE after the CHAR column but not after the DECIMAL
      // one.
      assertTrue(strAndroid.contains("\"NAME\"  CHAR(20)  NULL COLLATE NOCASE ,\n"), strAndroid);
      assertFalse(strAndroid.contains("DECIMAL(10, 2)  NULL COLLATE"));

      String strDerby = new valdetor.sql.raw.kind.derby.CreateTable().getSQL(orders());
      // Derby writes DATETIME as TIMESTAMP and leaves out NULL for the column that allows null.
      assertTrue(strDerby.contains("\"CREATED\"  TIMESTAMP  ,\n"), strDerby);
      assertTrue(strDerby.contains("\"ID\"  NUMBER(10)  NOT NULL,\n"), strDerby);
   }

   @Test
   void aKeyMustNameADefinedColumn() {
      TableDefinition table = new TableDefinition("T");
      table.addColumn("ID", "INT", null, null, true);
      Exception ex = assertThrows(Exception.class, () -> table.addPKColumn("CODE"));
      // The error message names the column that is not defined.
      assertTrue(ex.getMessage().contains("CODE"));
   }
}
