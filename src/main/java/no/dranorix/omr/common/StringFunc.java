package no.dranorix.omr.common;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringFunc {
	/**
	 * Value of "key=value" among the arguments (value may itself hold '='), null if not there.
	 */
	public static String getParameter(String[] args, String key) {
		if (args == null)
			return null;
		for (String a : args) {
			int i = a.indexOf('=');
			if (i > 0 && a.substring(0, i).trim().equalsIgnoreCase(key))
				return a.substring(i + 1);
		}
		return null;
	}

	/**
	 * Value of "key=value" in a spec of entries separated by separator, e.g. "file=a.txt#user=x".
	 */
	public static String getParameter(String spec, String key, char separator) {
		if (spec == null)
			return null;
		return getParameter(spec.split(Pattern.quote(String.valueOf(separator))), key);
	}

	/** The number with the given count of decimals and '.' as decimal point. */
	public static String doubleToString(double d, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", d);
	}

	/** The integer in s, or defaultValue when s is empty or not a number. */
	public static int stringToInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	/** Keeps letters, digits, space, '-' and '_' (e.g. for a file name made from a name). */
	public static String removeSpecialCharacters(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_')
				sb.append(c);
		return sb.toString();
	}
}
