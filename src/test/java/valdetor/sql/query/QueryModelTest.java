/*
 * Builds Select and DML query models through their add methods and checks the objects these
 * create: columns, joins, conditions and their operands, grouping, ordering and paging. Conditions
 * are kept in the order they were added, so the tests read them by position. Column references to
 * the table's own columns resolve to the first table added to the Select, or to the DML's target
 * table.
 */
package valdetor.sql.query;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryModelTest {

   /**
    * Casts a condition to Relop so the tests can read its operator and operands.
    */
   static Relop relop(ICondition c) {
      return (Relop) c;
   }

   @Test
   void describesASelect() {
      Select sel = new Select();
      Table orders = sel.addTable("ORDERS");
      sel.addColumn("ID");
      // The alias N is given with the name padded as " NAME ". getColumnIndex("name") later
      // returns 2 for this second column, so the lookup trims the name, ignores case and counts
      // from 1.
      sel.addColumn("N", " NAME ");
      sel.addSUM("PRICE");
      Join customers = sel.addLeftOuterJoin("CUSTOMERS");
      // The left name is a column of ORDERS and the right name a column of the joined CUSTOMERS,
      // as the assertions on the ON condition show.
      customers.addOn("CUSTOMER_ID", "ID");
      sel.addColumn(customers, "CITY");
      sel.addEQValue("STATUS", "open");
      sel.addInValues("TYPE", 1, 2, 3);
      Date date = new Date(0);
      sel.addGTValue("CREATED", date);
      // addOr appends a nested conjunction as the fourth condition; addAnd nests a further one
      // inside it.
      Conjunction or = sel.addOr();
      or.addEQValue("A", 1);
      or.addAnd().addLikeValue("B", "x%");
      sel.addGroupBy("ID");
      sel.addOrderBy("NAME", false);
      sel.addLimit(10);
      sel.addOffset(20);

      // The four columns are ID, N, SUM(PRICE) and the joined CITY.
      assertEquals(4, sel.getColumnList().size());
      assertEquals(2, sel.getColumnIndex("name"));
      assertEquals("N", sel.getColumnList().get(1).getAlias());
      assertEquals("SUM", ((AggregateFunction) sel.getColumnList().get(2)).getFunction().toUpperCase());
      assertEquals(Join.LEFT_OUTER_JOIN, sel.getJoinList().get(0).getType());
      Relop on = relop(customers.getConditions().get(0));
      assertSame(orders, ((Column) on.getLHS()).getTable());
      assertSame(customers, ((Column) on.getRHS()).getJoinTable());
      // A join built directly with alias C: addOn with a single name makes a condition whose left
      // side is on ORDERS.
      Join aliased = new Join(sel, Join.FULL_JOIN, "CUSTOMERS", "C");
      aliased.addOn("ID");
      assertSame(orders, ((Column) relop(aliased.getConditions().get(0)).getLHS()).getTable());
      // An aggregate built with an explicit alias reports that alias.
      assertEquals("TOTAL", new AggregateFunction(orders, "SUM", "PRICE", "TOTAL").getAlias());

      List<ICondition> conditions = sel.getConditions();
      assertEquals(Relop.EQ, relop(conditions.get(0)).getOperator());
      assertEquals("open", ((Text) relop(conditions.get(0)).getRHS()).getText());
      assertEquals(Relop.IN, relop(conditions.get(1)).getOperator());
      assertEquals(3, ((Array) relop(conditions.get(1)).getRHS()).getValues().size());
      assertEquals(Relop.GT, relop(conditions.get(2)).getOperator());
      assertSame(date, ((valdetor.sql.query.Date) relop(conditions.get(2)).getRHS()).getDate());
      assertEquals(Conjunction.C_OR, ((Conjunction) conditions.get(3)).getConjunction());

      // The ORDER BY column added without a table reports ORDERS as its table alias.
      assertEquals("ORDERS", sel.getOrderBy().get(0).getTableAlias());
      assertFalse(sel.getOrderBy().get(0).isAscending());
      assertEquals("ID", sel.getGroupBy().get(0).getColumnName());
      assertEquals(10, sel.getLimit());
      assertEquals(20, sel.getOffset());
   }

   @Test
   void twoValuesMakeAnOrGroupAndMoreMakeAnInList() {
      Select sel = new Select();
      sel.addTable("T");
      // Two values give an OR conjunction; three give a single IN condition.
      sel.addEQValues("C", "a", "b");
      sel.addEQValues("C", "a", "b", "d");
      assertTrue(sel.getConditions().get(0) instanceof Conjunction);
      assertEquals(Relop.IN, relop(sel.getConditions().get(1)).getOperator());

      DML dml = new DML();
      dml.setTargetTable("T");
      dml.addEQValues("C", 1, 2, 3);
      // On a DML a single value also gives a Conjunction, not a plain EQ condition.
      dml.addEQValues("C", 1);
      assertEquals(Relop.IN, relop(dml.getConditions().get(0)).getOperator());
      assertTrue(dml.getConditions().get(1) instanceof Conjunction);
   }

   @Test
   void describesAnUpdate() {
      DML dml = new DML();
      Table t = dml.setTargetTable("ORDERS");
      dml.addAssignment("NAME", "x");
      dml.addAssignment("QTY", 3);
      dml.addAssignment("CREATED", new Date(0));
      dml.addLTEQValue("CREATED", new Date(1000));
      dml.addNEQValue("ID", 7);

      // Each assignment's type follows the Java type of its value: String, Integer or Date.
      assertEquals(List.of(DML.TYPE_STRING, DML.TYPE_INTEGER, DML.TYPE_DATE),
         dml.getAssignments().stream().map(ColumnDML::getType).toList());
      assertEquals(3, dml.getAssignments().get(1).getData());
      Relop lteq = relop(dml.getConditions().get(0));
      assertEquals(Relop.LTEQ, lteq.getOperator());
      assertSame(t, ((Column) lteq.getLHS()).getTable());
      assertEquals(new Date(1000), ((valdetor.sql.query.Date) lteq.getRHS()).getDate());
      // The NEQ condition holds 7 as an Integer operand.
      assertEquals(7, ((Integer) relop(dml.getConditions().get(1)).getRHS()).getInteger());
   }
}
