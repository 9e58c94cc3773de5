// Stand-in for Google Play Games' AnnotatedData (shrunk name v1.AnnotatedData): just wraps a value.
package v1;

public class AnnotatedData<T> {
	private final T value;

	AnnotatedData(T value) {
		this.value = value;
	}

	public T a() {
		return value;
	}
}
