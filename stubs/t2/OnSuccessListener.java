// Stand-in for Google Play services' OnSuccessListener (shrunk name t2.OnSuccessListener).
package t2;

public interface OnSuccessListener<T> {
	void d(T result);
}
