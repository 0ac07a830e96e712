/*
 * SQL dialect named "ORACLE": strings join with ||, columns convert to text with TO_NCHAR,
 * integers map to NUMBER(10) and small integers to NUMBER(3), and conditionals use CASE WHEN.
 */
package no.dranorix.omr.util;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxOracle extends SqlSyntax
{
  public static String Name = "ORACLE";

  
  @Override
  public String getName()
  {
    return Name;
  }

  
  @Override
  public boolean caseSensitive()
  {
    return true;
  }
  
  @Override
  public String addStr()
  {
    return " || ";
  }

  @Override
  public String toStr(String colName)
  {
    return "TO_NCHAR(" + colName + ")";
  }

  @Override
  public String integerColtype()
  {
    return "NUMBER(10)";
  }

  @Override
  public String smallintColtype()
  {
    return "NUMBER(3)";
  }

  @Override
  public String decimalColtype(int totLength, int decimalPlaces)
  {
    return "NUMBER(" + String.valueOf(totLength) + "," + String.valueOf(decimalPlaces) + ")";   
  }

  @Override
  public String textColtype(int totLength)
  {
    // Below 2000 gives fixed CHAR(n), 2000 to 3999 gives VARCHAR2(n), and 4000 and above gives
    // CLOB; for example 1999 gives CHAR(1999) and 2000 gives VARCHAR2(2000).
    if (totLength<2000)
      return "CHAR(" + String.valueOf(totLength) + ")";
    if (totLength<4000)
      return "VARCHAR2(" + String.valueOf(totLength) + ")";
    return "CLOB";
  }

  @Override
  public String floatingPointColtype()
  {
    return "FLOAT";
  }

  
  @Override
  public int maxAttrNameLength()
  {
    // Attribute names are limited to 30 characters.
    return 30;
  }
  
  @Override
  public String ifExpression(String testExpr, String trueExpr, String falseExpr)
  {
    return "CASE WHEN " + testExpr + " THEN " + trueExpr + " ELSE " + falseExpr + " END";
  }
}
