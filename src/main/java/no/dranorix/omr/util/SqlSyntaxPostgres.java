/*
 * SQL dialect named "POSTGRES": it uses || and TEXT() to build strings, CASE WHEN for
 * conditionals, and TEXT for every text column.
 */
package no.dranorix.omr.util;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxPostgres extends SqlSyntax
{
  public static String Name = "POSTGRES";


  @Override
  public String getName()
  {
    return Name;
  }

  @Override
  public String addStr()
  {
    return " || ";
  }

  @Override
  public String toStr(String colName)
  {
    return "TEXT(" + colName + ")";
  }

  @Override
  public boolean caseSensitive()
  {
    return true;
  }

  @Override
  public String ifExpression(String testExpr, String trueExpr, String falseExpr)
  {
    return "CASE WHEN " + testExpr + " THEN " + trueExpr + " ELSE " + falseExpr + " END";
  }

  @Override
  public String textColtype(int totLength)
  {
    return "TEXT";
  }

  @Override
  public String convertSelectExpressionFrom(String fromDbType, String selectExpression)
  {
    // Only expressions from MSACCESS, in any letter case, are rewritten; all others pass through
    // unchanged, and fromDbType must not be null. The " space(" match is case-sensitive and needs
    // its leading space.
    if (fromDbType.equalsIgnoreCase("MSACCESS"))
    {
      String s = selectExpression.replace(" space(", " text(");
      s = s.replace("\u00e5", "\u00c5"); // lowercase a-ring to uppercase
      selectExpression = s;
    }
    return selectExpression;
  }
}
