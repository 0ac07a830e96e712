/*
 * Checks that each SqlSyntax dialect produces its own column types, expressions and constraints,
 * plus some name and index limits and the conversion of a select expression. ddl puts the outputs
 * of one dialect into a single string, so one assertion per dialect compares them all.
 */
package no.dranorix.omr.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxTest {
	/** The same column definitions, expressions and constraints in one dialect */
	private static String ddl(SqlSyntax s) {
		// Joined with "|" in a fixed order. An empty result shows as nothing between two bars, as
		// for Access's constraint and on-delete clause.
		return String.join("|", s.getName(), String.valueOf(s.caseSensitive()), s.integerColtype(),
				s.smallintColtype(), s.decimalColtype(10, 2), s.textColtype(50), s.textColtype(300),
				s.textColtype(2500), s.textColtype(5000), s.floatingPointColtype(), s.constraint("lengde>0"),
				s.refIntegrityOnDelete(UmlSyntax.ACTION_CASCADE), s.ifExpression("a=1", "'J'", "'N'"),
				"navn" + s.addStr() + s.toStr("nr"), s.computedExpression("sum", "a+b"));
	}

	@Test
	public void dialectsGiveTheirOwnTypesExpressionsAndConstraints() {
		// The four text lengths (50, 300, 2500, 5000) show where each dialect changes type. The
		// generic dialect uses CHAR throughout and is the only one besides Access that reports
		// caseSensitive false.
		assertEquals("SQL|false|INTEGER|SMALLINT|DECIMAL(10,2)|CHAR(50)|CHAR(300)|CHAR(2500)|CHAR(5000)|DOUBLE"
				+ "|CHECK(lengde>0)|ON DELETE CASCADE|CASE WHEN a=1 THEN 'J' ELSE 'N' END|navn + STR(nr)|sum AS (a+b)",
				ddl(new SqlSyntax()));
		// Access uses TEXT(50) but MEMO from 300 up, DOUBLE for decimals, IIF instead of CASE, and
		// puts the column name after the expression in a computed column.
		assertEquals("MSACCESS|false|INTEGER|SMALLINT|DOUBLE|TEXT(50)|MEMO|MEMO|MEMO|DOUBLE"
				+ "|||IIF(a=1,'J','N')|navn + STR(nr)|(a+b) AS sum", ddl(new SqlSyntaxMsAccess()));
		// Oracle keeps CHAR up to 300, uses VARCHAR2 at 2500 and CLOB at 5000, and concatenates
		// with || and TO_NCHAR.
		assertEquals("ORACLE|true|NUMBER(10)|NUMBER(3)|NUMBER(10,2)|CHAR(50)|CHAR(300)|VARCHAR2(2500)|CLOB|FLOAT"
				+ "|CHECK(lengde>0)|ON DELETE CASCADE|CASE WHEN a=1 THEN 'J' ELSE 'N' END|navn || TO_NCHAR(nr)|sum AS (a+b)",
				ddl(new SqlSyntaxOracle()));
		// Postgres uses TEXT for every length and converts a number to text with TEXT().
		assertEquals("POSTGRES|true|INTEGER|SMALLINT|DECIMAL(10,2)|TEXT|TEXT|TEXT|TEXT|DOUBLE"
				+ "|CHECK(lengde>0)|ON DELETE CASCADE|CASE WHEN a=1 THEN 'J' ELSE 'N' END|navn || TEXT(nr)|sum AS (a+b)",
				ddl(new SqlSyntaxPostgres()));
		assertEquals("DERBY|true|INTEGER|SMALLINT|DECIMAL(10,2)|CHAR(50)|CHAR(300)|CHAR(2500)|CHAR(5000)|DOUBLE"
				+ "|CHECK(lengde>0)|ON DELETE CASCADE|CASE WHEN a=1 THEN 'J' ELSE 'N' END|navn + STR(nr)|sum AS (a+b)",
				ddl(new SqlSyntaxDerby()));
		// Name limits and index counts
		assertEquals(25, new SqlSyntaxDerby().maxAttrNameLength());
		assertEquals(30, new SqlSyntaxOracle().maxAttrNameLength());
		assertEquals(32, new SqlSyntaxMsAccess().maxIndexCount());
		// Only a select expression written for Access is converted for Postgres
		assertEquals("a, text(3) \u00c5r", new SqlSyntaxPostgres().convertSelectExpressionFrom("MSACCESS", "a, space(3) \u00e5r"));
		assertEquals("a, space(3) \u00e5r", new SqlSyntaxPostgres().convertSelectExpressionFrom("ORACLE", "a, space(3) \u00e5r"));
	}
}
