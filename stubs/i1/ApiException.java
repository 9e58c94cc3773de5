// Stand-in for Google Play services' ApiException (shrunk name i1.ApiException).
package i1;

public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}
}
