// Stand-in for Google Play services' OnFailureListener (shrunk name t2.OnFailureListener).
package t2;

public interface OnFailureListener {
	void e(Exception e);
}
