/*
 * Gets the message text of any Exception from StringUtil.getErrorMessage.
 */
package ZaldaBex;

final class ExceptionUtil {
	static String getMessage(Exception e) {
		return StringUtil.getErrorMessage(e);
	}
}
