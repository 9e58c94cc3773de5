// Stand-in for Google Play services' Task (shrunk name t2.Task): complete when made, listeners run at once.
package t2;

import android.app.Activity;

public class Task<T> {
	private final T result;
	private final Exception exception;

	/** A successful task when exception is null, else a failed one. */
	public Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean q() {
		return exception == null;
	}

	public T m() {
		// A failed task throws a plain RuntimeException here, while Play services throws
		// RuntimeExecutionException, so a catch of that subclass misses it.
		if (exception != null) throw new RuntimeException(exception);
		return result;
	}

	public Exception l() {
		return exception;
	}

	public <X extends Throwable> T n(Class<X> type) throws X {
		if (type.isInstance(exception)) throw type.cast(exception);
		return m();
	}

	public Task<T> h(OnSuccessListener<? super T> listener) {
		if (exception == null) listener.d(result);
		return this;
	}

	public Task<T> f(OnFailureListener listener) {
		if (exception != null) listener.e(exception);
		return this;
	}

	public Task<T> b(Activity activity, OnCompleteListener<T> listener) {
		listener.a(this);
		return this;
	}
}
