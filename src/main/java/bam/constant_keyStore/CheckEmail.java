package bam.constant_keyStore;

import java.util.regex.Pattern;

//this class is used for check the syntax of an e-mail address
public class CheckEmail
{
	/**
	 * A local part, an @ and a domain of dot-separated labels ending in a label of at least two
	 * letters. A plain regex rather than android.util.Patterns, so it also works off-device.
	 */
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

	public boolean checkEmail(String email)
	{
		// Surrounding spaces are not trimmed: the address is sent as typed, so they make it invalid.
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}
}
