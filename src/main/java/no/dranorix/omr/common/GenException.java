package no.dranorix.omr.common;

/**
 * The framework's checked exception: a message for the user.
 */
public class GenException extends Exception {
	private static final long serialVersionUID = 1L;

	public GenException(String message) {
		super(message);
	}
}
