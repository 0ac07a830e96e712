package no.dranorix.omr.common;

import no.dranorix.omr.util.UmlSyntax;

/**
 * Generic SQL syntax. Column types, CHECK constraints and ON DELETE clauses come from UmlSyntax;
 * the SqlSyntax* classes of each database override what differs.
 */
public class SqlSyntax extends UmlSyntax {
	public String getName() {
		return "SQL";
	}

	public boolean caseSensitive() {
		return false;
	}

	/** Quote names that hold '-' or spaces */
	public boolean addHyphensToNames() {
		return true;
	}

	/** Operator joining two strings */
	public String addStr() {
		return " + ";
	}

	/** Expression converting a column to a string */
	public String toStr(String colName) {
		return "STR(" + colName + ")";
	}

	public String ifExpression(String testExpr, String trueExpr, String falseExpr) {
		return "CASE WHEN " + testExpr + " THEN " + trueExpr + " ELSE " + falseExpr + " END";
	}

	/** Column whose value is computed from an expression */
	public String computedExpression(String columnName, String columnExpression) {
		return columnName + " AS (" + columnExpression + ")";
	}

	/** A select expression written for database fromDbType, made fit for this one */
	public String convertSelectExpressionFrom(String fromDbType, String selectExpression) {
		return selectExpression;
	}

	/** Max number of indexes on a table */
	public int maxIndexCount() {
		return Integer.MAX_VALUE;
	}
}
