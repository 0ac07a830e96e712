package no.dranorix.omr.util;

import no.dranorix.omr.common.GenException;

/**
 * Base syntax with default column types and clauses. The setter methods and error do nothing here;
 * subclasses override what differs.
 */
public class UmlSyntax
{
  public final static int ACTION_CASCADE     = 1;
  public final static int ACTION_RESTRICT    = 2;
  public final static int ACTION_SET_NULL    = 3;
  public final static int ACTION_SET_DEFAULT = 4;

  
  /**
   * Does nothing, so any exception passed here is dropped.
   */
  public void error(Exception e) throws GenException
  {
  }
  
  
  /** Set Company
   * To be implemented in subclass.
   */
  public void setCompany(String company)
  {
  }

  
  /** Set User
   * To be implemented in subclass.
   */
  public void setUser(String user)
  {
  }

    
  /** Make string in format: <name>value</name>
  */
  public String makeString(String name, String value)
  {
    // Name and value are inserted unescaped.
    return "<" + name + ">" + value + "</" + name + ">"; 
  }

  
  /** Max name length allowed */
  public int maxAttrNameLength()
  {
    return 25;
  }

  
  /** Return string representing a comment field */
  public String commentString(String comment)
  {
    // By default, no field is created
    return "";
  }

  
  /** Return string representing an integer */
  public String integerColtype()
  {
    return "INTEGER";
  }

  
  /** Return string representing a small integer */
  public String smallintColtype()
  {
    return "SMALLINT";
  }

  
  /** Return string representing a decimal number */
  public String decimalColtype(int totLength, int decimalPlaces)
  {
    return "DECIMAL(" + String.valueOf(totLength)
         + "," + String.valueOf(decimalPlaces) + ")";   
  }

  
  /** Return string representing a text string
      with given length */
  public String textColtype(int totLength)
  {
    return "CHAR(" + String.valueOf(totLength) + ")";   
  }

  
  /** Return string representing a date type */
  public String dateColtype()
  {
    return "DATE";
  }
 
  
  /** Return string representing a type that can contain a date and time */
  public String dateTimeColtype()
  {
    // Returns the same type as dateColtype, so by default a date-and-time column is DATE.
    return "DATE";
  }
  
  
  /** Return string representing a floating point number */
  public String floatingPointColtype()
  {
    return "DOUBLE";
  }

  
  /** Referential Integrity on delete syntax */
  public String refIntegrityOnDelete(int action) 
  {
    // Unknown action codes give an empty string, so no ON DELETE clause is added.
    String s = "";
    switch (action)
    {
    case ACTION_CASCADE:
      s = "ON DELETE CASCADE";
      break;
    case ACTION_RESTRICT:
      s = "ON DELETE RESTRICT";
      break;
    case ACTION_SET_NULL:
      s = "ON DELETE SET NULL";
      break;
    case ACTION_SET_DEFAULT:
      s = "ON DELETE SET DEFAULT";
      break;
    }
    return s;
  }

  
  /** Constraint syntax to be used with a SQL CREATE statement */
  public String constraint(String constraintExpr)
  {
    return "CHECK(" + constraintExpr + ")";
  }
  
}
