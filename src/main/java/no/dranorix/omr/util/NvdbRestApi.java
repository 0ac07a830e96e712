/*
 * Declares an empty public class with no fields or methods.
 */
package no.dranorix.omr.util;

public class NvdbRestApi
{
}
