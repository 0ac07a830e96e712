/*
 * Holds a UTM easting and northing as a Point2D, with getX, getY and setLocation mapped onto them.
 * Both start as NaN, so locationIsValid is false until both are set.
 */
package no.dranorix.omr.util;

import java.awt.geom.Point2D;

import no.dranorix.omr.common.StringFunc;

public class PointUtm extends Point2D
{
  double utme = java.lang.Double.NaN;
  double utmn = java.lang.Double.NaN;
  
  public double getX()
  {
    return utme;
  }
  
  public double getY()
  {
    return utmn;
  }
  
  @Override
  public void setLocation(double x, double y)
  {
    utme = x;
    utmn = y;
  }
  
  public void setUtmEN(double utmE, double utmN)
  {
    setLocation(utmE, utmN);
  }
  
  /**
   * Valid only when neither coordinate is NaN; setting one value is not enough.
   */
  public boolean locationIsValid()
  {
    if (!java.lang.Double.isNaN(utme) && !java.lang.Double.isNaN(utmn))
      return true;
    return false;
  }
  
  public double getUtmE()
  {
    return utme;
  }
  
  public double getUtmN()
  {
    return utmn;
  }
  
  public String getStringUtmE(int decimals)
  {
    return StringFunc.doubleToString(utme, decimals);
  }
  
  public String getStringUtmN(int decimals)
  {
    return StringFunc.doubleToString(utmn, decimals);
  }
}
