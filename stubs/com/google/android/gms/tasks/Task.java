// Stand-in for Google Play services' Task: an already completed result; listeners added to it are called at once.
package com.google.android.gms.tasks;

public final class Task<TResult> {

	private final TResult result;
	private final Exception exception;

	Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	/** Like the real one, throws for a failed task. */
	public TResult getResult() {
		if (exception != null) throw new RuntimeException(exception);
		return result;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		if (exception == null) listener.onSuccess(result);
		return this;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}
}
