/*
 * SQL dialect named "MSACCESS": decimals map to DOUBLE, conditionals use IIF, and the constraint,
 * on-delete and comment clauses return empty text.
 */
package no.dranorix.omr.util;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxMsAccess extends SqlSyntax
{
  public static String Name = "MSACCESS";

  @Override
  public String getName()
  {
    return Name;
  }
  
  @Override
  public String decimalColtype(int totLength, int decimalPlaces)
  {
    // Length and decimal places are ignored.
    return "DOUBLE";
  }
  
  @Override
  public String textColtype(int totLength)
  {
    // Lengths below 255 give TEXT(n), for example 254 gives TEXT(254); 255 and above give MEMO.
    if (totLength<255)
      return "TEXT(" + String.valueOf(totLength)+ ")";
    return "MEMO";
  }
  
  @Override
  public String constraint(String constraintExpr)
  {
    return "";
  }

  @Override
  public String refIntegrityOnDelete(int action) 
  {
    return "";  
  }

  @Override
  public String ifExpression(String testExpr, String trueExpr, String falseExpr)
  {
    return "IIF(" + testExpr + "," + trueExpr + "," + falseExpr + ")";
  }
  
  @Override
  public String computedExpression(String columnName, String columnExpression)
  {
    // A computed column is written as its parenthesised expression aliased to the column name.
    return "(" + columnExpression + ") AS " + columnName;
  }
  
  @Override
  public String commentString(String commentText)
  {
    return "";
  }
  
  @Override
  public boolean addHyphensToNames()
  {
    return false;
  }
  
  @Override
  public int maxIndexCount()
  {
    return 32;
  }
}
