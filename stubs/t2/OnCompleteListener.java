// Stand-in for Google Play services' OnCompleteListener (shrunk name t2.OnCompleteListener).
package t2;

public interface OnCompleteListener<T> {
	void a(Task<T> task);
}
