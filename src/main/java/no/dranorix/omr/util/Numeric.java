package no.dranorix.omr.util;

// Numeric constants
public class Numeric
{
  // Standard air density of 1,2 kg/m3 
  public static double AIR_DENSITY = 1.2;  
  
  // Gravity constant 9,81 m/s2
  public static double GRAVITY = 9.81;  
}
