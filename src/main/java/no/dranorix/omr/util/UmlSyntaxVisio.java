/*
 * Adds nothing to UmlSyntax, so every base default applies.
 */
package no.dranorix.omr.util;

public class UmlSyntaxVisio extends UmlSyntax
{
}
