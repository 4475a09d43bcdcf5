/*
 * Builds an in-memory model of a SQL SELECT without producing any SQL text. Callers add tables,
 * then columns, joins, conditions, ordering and grouping, and later code reads the collected lists
 * through the getters. Most add methods that take no Table or Join bind their new item to the
 * first table added, so addTable must run first; before that, getFirstTable returns null and those
 * items are bound to null. Conditions, including AND/OR groups, go into one flat list in call
 * order, and limit and offset are plain ints that stay 0 until set.
 */
package valdetor.sql.query;

import java.util.ArrayList;

import valdetor.util.Debug;
import valdetor.util.NString;

public class Select implements IHaveConditions {

    /**
     * Output columns in the order added. Plain columns, functions and aggregates share this list,
     * and getColumnIndex counts positions in it.
     */
    ArrayList<Column> alColumns = new ArrayList<>();
    /**
     * Tables in the order added; the entry at index 0 is the default binding for columns,
     * conditions and ordering.
     */
    ArrayList<Table> alTables = new ArrayList<>();
    ArrayList<Join> alJoins = new ArrayList<>();
    /**
     * Top-level conditions in call order. Conjunction groups returned by addAnd and addOr sit here
     * too and are filled only after being added.
     */
    ArrayList<ICondition> alConditions = new ArrayList<>();
    ArrayList<OrderBy> alOrderBy = new ArrayList<>();
    ArrayList<GroupBy> alGroupBy = new ArrayList<>();
    /**
     * Both stay 0 until addLimit or addOffset sets them.
     */
    int nLimit;
    int nOffset;

    public Select() {
        /* EMPTY */
    }

    /**
     * Add a table to the select statement.
     */
    public Table addTable(String strTableName) {
        // Each call appends a new Table even when the name repeats, so the same name can appear
        // twice. The returned object is what the Table-taking overloads expect.
        Table table = new Table(strTableName);
        alTables.add(table);
        return table;
    }

    /**
     * Returns a list of all tables in the select statement.
     *
     * @return the tables.
     */
    public ArrayList<Table> getTableList() {
        // Returns the live list, so changes made through it alter this select; the other list
        // getters work the same way.
        return alTables;
    }

    public Table getFirstTable() {
        // Returns null when no table has been added yet. The overloads that take no Table or Join
        // bind their items to this result.
        if (!alTables.isEmpty()) {
            return alTables.get(0);
        }
        return null;
    }

    public Column addColumn(String strColumn) {
        // The name is trimmed before it is stored, so " NAME " is kept as "NAME", which is the
        // form getColumnIndex compares against.
        Column column = new Column(getFirstTable(), strColumn.trim());
        alColumns.add(column);
        return column;
    }

    public Function addColumnWithFunction(String strFunction, String strColumn) {
        // The function name is stored as given, while only the column is trimmed.
        Function function = new Function(getFirstTable(), strFunction, strColumn.trim());
        alColumns.add(function);
        return function;
    }

    public Column addColumn(String strAlias, String strColumn) {
        Column column = new Column(getFirstTable(), strColumn.trim());
        alColumns.add(column);
        // The alias is set after the column is already in the list. The list holds the same
        // object, so the alias is still visible through it.
        column.setAlias(strAlias);
        return column;
    }

    public Column addColumn(Join join, String strColumn) {
        // Binds the column to the join instead of a table, so it refers to the joined table.
        Column column = new Column(join, strColumn.trim());
        alColumns.add(column);
        return column;
    }

    public AggregateFunction addCOUNT(String strColumn) {
        // Aggregates use the first table and go into the same column list, so they count toward
        // getColumnIndex positions.
        AggregateFunction aggregate = new AggregateFunction(getFirstTable(), "COUNT", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addSUM(String strColumn) {
        AggregateFunction aggregate = new AggregateFunction(getFirstTable(), "SUM", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addSUM(Table table, String strColumn) {
        // Works like the one-argument form but binds to the given table, for aggregating a column
        // of a table other than the first.
        AggregateFunction aggregate = new AggregateFunction(table, "SUM", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addAVG(String strColumn) {
        AggregateFunction aggregate = new AggregateFunction(getFirstTable(), "AVG", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addAVG(Table table, String strColumn) {
        AggregateFunction aggregate = new AggregateFunction(table, "AVG", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addMIN(String strColumn) {
        AggregateFunction aggregate = new AggregateFunction(getFirstTable(), "MIN", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addMIN(Table table, String strColumn) {
        AggregateFunction aggregate = new AggregateFunction(table, "MIN", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addMAX(String strColumn) {
        AggregateFunction aggregate = new AggregateFunction(getFirstTable(), "MAX", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public AggregateFunction addMAX(Table table, String strColumn) {
        AggregateFunction aggregate = new AggregateFunction(table, "MAX", strColumn.trim());
        alColumns.add(aggregate);
        return aggregate;
    }

    public void addColumns(String[] strColumns) {
        // Passing a null alias makes the two-argument form skip setting aliases.
        addColumns(null, strColumns);
    }

    public void addColumns(String strAlias, String[] strColumns) {
        // A repeated call only logs a newly created exception with its stack trace. The new
        // columns are still appended after the existing ones.
        if (alColumns.size() > 0) {
            try {
                throw new Exception("CALLED addColums() TWICE!!");
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        for (String strColumn : strColumns) {
            Column column = new Column(getFirstTable(), strColumn.trim());
            // One alias is applied to every column of the batch, whereas addColumn(alias, column)
            // names a single column.
            if (!NString.blank(strAlias)) {
                column.setAlias(strAlias);
            }
            alColumns.add(column);
        }
    }

    public ArrayList<Column> getColumnList() {
        return alColumns;
    }

    public int getColumnIndex(String strColumn) {
        // Returns a 1-based position, or -1 when nothing matches. The loop does not stop at a
        // match, so the last matching column wins. For example, with columns ID, NAME and id,
        // asking for " ID " trims to "ID", matches positions 1 and 3 without regard to case, and
        // returns 3.
        int nCol = -1;
        int nColTest;
        strColumn = strColumn.trim();
        nColTest = 0;
        for (Column column : alColumns) {
            nColTest++;
            if (strColumn.equalsIgnoreCase(column.getColumn())) {
                nCol = nColTest;
            }
        }
        return nCol;
    }

    public Join addFullJoin(String strTable) {
        // Joins receive this select as their owner.
        Join join = new Join(this, Join.FULL_JOIN, strTable);
        alJoins.add(join);
        return join;
    }

    public Join addLeftOuterJoin(String strTable) {
        Join join = new Join(this, Join.LEFT_OUTER_JOIN, strTable);
        alJoins.add(join);
        return join;
    }

    public ArrayList<Join> getJoinList() {
        return alJoins;
    }

    @Override
    public void addEQValue(Join join, String strLHSColumn, String strText) {
        // Condition column names are not trimmed here, unlike the names passed to addColumn.
        IValue vLHS = new Column(join, strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    @Override
    public void addEQValue(Join join, String strLHSColumn, int n) {
        IValue vLHS = new Column(join, strLHSColumn);
        // Integer here is this package's value type, not java.lang.Integer, because it is assigned
        // to IValue. The same holds for Date and Array below.
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    @Override
    public void addLikeValue(Join join, String strLHSColumn, String strText) {
        IValue vLHS = new Column(join, strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.LIKE, vRHS));
    }

    @Override
    public void addLikeValue(Join join, String strLHSColumn, int n) {
        IValue vLHS = new Column(join, strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.LIKE, vRHS));
    }

    public void addIsNULL(Join join, String strLHSColumn) {
        IValue vLHS = new Column(join, strLHSColumn);
        // IS NULL and IS NOT NULL take no right-hand value, so null fills that slot of the Relop.
        alConditions.add(new Relop(vLHS, Relop.ISNULL, null));
    }

    public void addIsNotNULL(Join join, String strLHSColumn) {
        IValue vLHS = new Column(join, strLHSColumn);
        alConditions.add(new Relop(vLHS, Relop.ISNotNULL, null));
    }

    @Override
    public void addNEQValue(Join join, String strLHSColumn, String strText) {
        IValue vLHS = new Column(join, strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    @Override
    public void addNEQValue(Join join, String strLHSColumn, int n) {
        IValue vLHS = new Column(join, strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    @Override
    public void addEQColumns(String strLHSColumn, String strRHSColumn) {
        // Both sides bind to the first table, so this compares two columns of the same table. Use
        // the Table overloads to compare columns across tables.
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Column(getFirstTable(), strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    public void addLTColumns(String strLHSColumn, String strRHSColumn) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Column(getFirstTable(), strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    public void addGTColumns(String strLHSColumn, String strRHSColumn) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Column(getFirstTable(), strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    public void addLTEQColumns(String strLHSColumn, String strRHSColumn) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Column(getFirstTable(), strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    public void addGTEQColumns(String strLHSColumn, String strRHSColumn) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Column(getFirstTable(), strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    public void addEQColumns(Table tLH, String strLHSColumn, Table tRH, String strRHSColumn) {
        // Each side gets its own table, for example to state an equality between the keys of two
        // tables.
        IValue vLHS = new Column(tLH, strLHSColumn);
        IValue vRHS = new Column(tRH, strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    public void addLTColumns(Table tLH, String strLHSColumn, Table tRH, String strRHSColumn) {
        IValue vLHS = new Column(tLH, strLHSColumn);
        IValue vRHS = new Column(tRH, strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    public void addGTColumns(Table tLH, String strLHSColumn, Table tRH, String strRHSColumn) {
        IValue vLHS = new Column(tLH, strLHSColumn);
        IValue vRHS = new Column(tRH, strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    public void addLTEQColumns(Table tLH, String strLHSColumn, Table tRH, String strRHSColumn) {
        IValue vLHS = new Column(tLH, strLHSColumn);
        IValue vRHS = new Column(tRH, strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    public void addGTEQColumns(Table tLH, String strLHSColumn, Table tRH, String strRHSColumn) {
        IValue vLHS = new Column(tLH, strLHSColumn);
        IValue vRHS = new Column(tRH, strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    @Override
    public void addNEQColumns(String strLHSColumn, String strRHSColumn) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Column(getFirstTable(), strRHSColumn);
        alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    @Override
    public void addEQValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    public void addIsNULL(String strLHSColumn) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        alConditions.add(new Relop(vLHS, Relop.ISNULL, null));
    }

    public void addIsNotNULL(String strLHSColumn) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        alConditions.add(new Relop(vLHS, Relop.ISNotNULL, null));
    }

    @Override
    public void addEQValue(String strLHSColumn, int n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    @Override
    public void addNEQValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    @Override
    public void addNEQValue(String strLHSColumn, int n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    public void addEQValues(String strLHSColumn, String... strs) {
        // Up to two values become an OR group of equalities, and more than two become one IN
        // condition. For example, "A","B" gives an OR holding STATUS = A and STATUS = B, while
        // "A","B","C" gives STATUS IN (A,B,C). An empty argument list still adds an empty OR
        // group, and a null array adds nothing.
        if (strs != null && strs.length <= 2) {
            // The OR group is added to the condition list before it is filled, and its equalities
            // are then added through that same object.
            Conjunction conj = addOr();
            for (String strValue : strs) {
                conj.addEQValue(strLHSColumn, strValue);
            }
        } else if (strs != null && strs.length > 2) {
            addInValues(strLHSColumn, strs);
        }
    }

    public void addEQValues(String strLHSColumn, int... n) {
        // Uses the same split as the String form, with integer values.
        if (n != null && n.length <= 2) {
            Conjunction conj = addOr();
            for (int i : n) {
                conj.addEQValue(strLHSColumn, i);
            }
        } else if (n != null && n.length > 2) {
            addInValues(strLHSColumn, n);
        }
    }

    @Override
    public void addInValues(String strLHSColumn, int... n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        // Array wraps the whole varargs array, so one condition covers all of the values. The int
        // and String forms differ only in which Array constructor they use.
        IValue vRHS = new Array(n);
        alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addInValues(Join join, String strLHSColumn, int... n) {
        IValue vLHS = new Column(join, strLHSColumn);
        IValue vRHS = new Array(n);
        alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addInValues(String strLHSColumn, String... strs) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Array(strs);
        alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addInValues(Join join, String strLHSColumn, String... strs) {
        IValue vLHS = new Column(join, strLHSColumn);
        IValue vRHS = new Array(strs);
        alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addNotInValues(String strLHSColumn, int... n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Array(n);
        alConditions.add(new Relop(vLHS, Relop.NOTIN, vRHS));
    }

    @Override
    public void addNotInValues(String strLHSColumn, String... strs) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Array(strs);
        alConditions.add(new Relop(vLHS, Relop.NOTIN, vRHS));
    }

    @Override
    public void addLTEQValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    @Override
    public void addLTEQValue(String strLHSColumn, int n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    @Override
    public void addLTValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    @Override
    public void addLTValue(String strLHSColumn, int n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    @Override
    public void addGTEQValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    @Override
    public void addGTEQValue(String strLHSColumn, int n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    @Override
    public void addGTValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    @Override
    public void addGTValue(String strLHSColumn, int n) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Integer(n);
        alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    @Override
    public void addLTEQValue(String strLHSColumn, java.util.Date date) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        // Date wraps the java.util.Date that is passed in. The package's Date type shadows
        // java.util.Date in this file, which is why the parameter type is written out in full.
        IValue vRHS = new Date(date);
        alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    public void addEQValue(String strLHSColumn, java.util.Date date) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Date(date);
        alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    @Override
    public void addLTValue(String strLHSColumn, java.util.Date date) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Date(date);
        alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    @Override
    public void addGTEQValue(String strLHSColumn, java.util.Date date) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Date(date);
        alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    @Override
    public void addGTValue(String strLHSColumn, java.util.Date date) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Date(date);
        alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    @Override
    public void addLikeValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.LIKE, vRHS));
    }

    public void addNotLikeValue(String strLHSColumn, String strText) {
        IValue vLHS = new Column(getFirstTable(), strLHSColumn);
        IValue vRHS = new Text(strText);
        alConditions.add(new Relop(vLHS, Relop.NOTLIKE, vRHS));
    }

    @Override
    public Conjunction addAnd() {
        // The group is bound to the first table and added at once. The caller fills it through the
        // returned object, and its contents then count as a single entry in this list.
        Conjunction conj = new Conjunction(getFirstTable(), Conjunction.C_AND);
        alConditions.add(conj);
        return conj;
    }

    @Override
    public Conjunction addOr() {
        Conjunction conj = new Conjunction(getFirstTable(), Conjunction.C_OR);
        alConditions.add(conj);
        return conj;
    }

    @Override
    public ArrayList<ICondition> getConditions() {
        return alConditions;
    }

    public void addOrderBy(String strColumn) {
        // Uses the first table's alias, or its name when the alias is blank, and sorts ascending
        // by default. If no table has been added, getFirstTable returns null and this line throws
        // NullPointerException.
        String strAlias = getFirstTable().getAlias();
        if (NString.blank(strAlias)) {
            strAlias = getFirstTable().getTableName();
        }
        alOrderBy.add(new OrderBy(strAlias, strColumn, true));
    }

    public void addOrderBy(String strTableAlias, String strColumn) {
        // The alias is used as given, with no fallback to the first table.
        alOrderBy.add(new OrderBy(strTableAlias, strColumn, true));
    }

    public void addOrderBy(String strColumn, boolean bAscending) {
        String strAlias = getFirstTable().getAlias();
        if (NString.blank(strAlias)) {
            strAlias = getFirstTable().getTableName();
        }
        alOrderBy.add(new OrderBy(strAlias, strColumn, bAscending));
    }

    public void addOrderByWithFunction(String strFunction, String strTableAlias, String strColumn, boolean bAscending) {
        // The first table's alias or name is worked out first, then replaced by strTableAlias when
        // that is not blank. So "o" is used as is, while null or "" falls back to the first
        // table's alias or name.
        String strAlias = getFirstTable().getAlias();
        if (NString.blank(strAlias)) {
            strAlias = getFirstTable().getTableName();
        }
        if (!NString.blank(strTableAlias)) {
            strAlias = strTableAlias;
        }
        // OrderByFunction entries go into the same list as plain OrderBy entries, so getOrderBy
        // returns both kinds.
        alOrderBy.add(new OrderByFunction(strFunction, strAlias, strColumn, bAscending));
    }

    public void addOrderByWithFunction(String strFunction, String strColumn) {
        String strAlias = getFirstTable().getAlias();
        if (NString.blank(strAlias)) {
            strAlias = getFirstTable().getTableName();
        }
        alOrderBy.add(new OrderByFunction(strFunction, strAlias, strColumn, true));
    }

    public void addOrderBy(String strTableAlias, String strColumn, boolean bAscending) {
        alOrderBy.add(new OrderBy(strTableAlias, strColumn, bAscending));
    }

    public ArrayList<OrderBy> getOrderBy() {
        return alOrderBy;
    }

    public void addGroupBy(String strColumn) {
        // Group-by entries carry only a column name with no table binding, so they can be added
        // before any table.
        alGroupBy.add(new GroupBy(strColumn));
    }

    public void addGroupByWithFunction(String strFunction, String strColumn) {
        alGroupBy.add(new GroupByFunction(strFunction, strColumn));
    }

    public ArrayList<GroupBy> getGroupBy() {
        return alGroupBy;
    }

    public void addLimit(int nLimit) {
        // A later call overwrites the earlier value.
        this.nLimit = nLimit;
    }

    public int getLimit() {
        return nLimit;
    }

    public void addOffset(int nOffset) {
        // Like the limit, a later call overwrites the earlier value.
        this.nOffset = nOffset;
    }

    public int getOffset() {
        return nOffset;
    }

}
