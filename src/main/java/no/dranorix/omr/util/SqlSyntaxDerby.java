/*
 * SQL dialect for Derby: it reports the name "DERBY" and case sensitivity, and keeps every other
 * SqlSyntax default.
 */
package no.dranorix.omr.util;

import no.dranorix.omr.common.SqlSyntax;

public class SqlSyntaxDerby extends SqlSyntax
{
  public static String Name = "DERBY";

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
  
 
  
}
