/*
 * Reference-counted handle over a shared value. Each CloseableReference holds one count on a
 * SharedReference and gives it back once on close. of builds a new SharedReference around the
 * value and a releaser. copy and clone add a count to the same SharedReference. What happens to
 * the value when counts are deleted is left to SharedReference and its CloseListener. The static
 * helpers accept null and return null or do nothing. A finalizer closes any handle that was never
 * closed and logs it.
 */
package com.norlelor.imageprovider.private_;

import com.facebook.infer.annotation.PropagatesNullable;
import com.norlelor.afinal.bitmap.core.common.Closeables;
import com.norlelor.afinal.bitmap.core.common.VisibleForTesting;
import com.norlelor.afinal.utils.Preconditions;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import com.norlelor.imageprovider.util.ImageLog;

public final class CloseableReference<T> implements Closeable, Cloneable {
	private static String TAG = "CloseableReference";
	/**
	 * Per-handle flag guarded by this handle's monitor, so that concurrent close calls give back
	 * only one count.
	 */
	@GuardedBy("this")
	private boolean closed = false;

	private final SharedReference<T> sharedReference;

	/**
	 * Default releaser for Closeable values. Any IOException that reaches this catch is dropped,
	 * so release does not throw from here.
	 */
	private final static CloseListener<Closeable> CLOSER = new CloseListener<Closeable>() {
		@Override
		public void release(Closeable closeable) {
			try {
				Closeables.close(closeable, true);
			} catch (IOException ioe) {
				// ignore the exception
			}
		}
	};

	/**
	 * Copy path: shares an existing SharedReference and adds one count for this handle, so the new
	 * handle must be closed to balance it.
	 */
	private CloseableReference(SharedReference<T> sharedReference) {
		this.sharedReference = Preconditions.checkNotNull(sharedReference);
		sharedReference.addReference();
	}

	/**
	 * Unlike the copy constructor, this one calls no addReference. It creates a new
	 * SharedReference around t and releaser.
	 */
	private CloseableReference(T t, CloseListener<T> releaser) {
		this.sharedReference = new SharedReference<T>(t, releaser);
	}

	/**
	 * 对象为 null ，则返回null
	 * 调用时注意：为防止内存泄露造成严重后果，在【使用】完毕之后，一定要用CloseableReference.closeQuietly方法释放
	 *
	 * @param t the value to wrap
	 * @return a new closeable reference wrapping the input value
	 */
	public static <T extends Closeable> CloseableReference<T> of(@PropagatesNullable T t) {
		if (t == null) {
			return null;
		}
		// The unchecked cast lets one CLOSER instance serve every Closeable type.
		return new CloseableReference<T>(t, (CloseListener<T>)CLOSER);
	}

	/**
	 * 调用时注意：为防止内存泄露造成严重后果，在【使用】完毕之后，一定要用CloseableReference.closeQuietly方法释放
	 *
	 * @param t the value to wrap
	 * @param releaser the releaser to be used when disposing of this value
	 * @return a new closeable reference wrapping the input value
	 */
	public static <T> CloseableReference<T> of(@PropagatesNullable T t, CloseListener<T> releaser) {
		if (t == null) {
			return null;
		}

		return new CloseableReference<T>(t, releaser);
	}

	public static <T> List<CloseableReference<T>> cloneAll(@PropagatesNullable Collection<CloseableReference<T>> refs) {
		if (refs == null) {
			return null;
		}

		// Each element goes through cloneOrNull, so a null or already-closed element becomes a
		// null entry instead of throwing. The caller must close every non-null result.
		List <CloseableReference<T>> ret = new ArrayList<CloseableReference<T>>(refs.size());
		for (CloseableReference<T> ref : refs) {
			ret.add(cloneOrNull(ref));
		}
		return ret;
	}

	public static void closeAll(@Nullable Iterable<? extends CloseableReference<?>> references) {
		if (references == null) {
			return;
		}

		for (CloseableReference<?> ref : references) {
			closeQuietly(ref);
		}
	}

	public static boolean isValid(@Nullable CloseableReference<?> ref) {
		return ref != null && ref.isValid();
	}

	@Nullable
	public static <T> CloseableReference<T> cloneOrNull(@Nullable CloseableReference<T> ref) {
		return (ref != null) ? ref.copyOrNull() : null;
	}

	public static void closeQuietly(@Nullable CloseableReference<?> ref) {
		if (ref != null) {
			ref.close();
		}
	}

	public synchronized T get() {
		// Reading from a closed handle fails the state check instead of returning the value.
		Preconditions.checkState(!closed);
		return sharedReference.getValue();
	}

	public synchronized CloseableReference<T> copy() {
		// Requires an open handle; copyOrNull is the form that returns null instead.
		Preconditions.checkState(isValid());
		return new CloseableReference<T>(sharedReference);
	}

	@Nullable
	public synchronized CloseableReference<T> copyOrNull() {
		return isValid() ? copy() : null;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public void close() {
		// The flag is set under the lock, but deleteReference runs outside it. A second close
		// returns early, so the count is given back only once.
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
		}
		sharedReference.deleteReference();
	}

	public synchronized boolean isValid() {
		return !closed;
	}

	@VisibleForTesting
	public synchronized SharedReference<T> getSharedReference() {
		return sharedReference;
	}

	public int getIdentityHash() {
		// Returns 0 for a closed handle, otherwise the identity hash of the wrapped value. Two
		// open handles on one SharedReference therefore report the same number.
		return isValid() ? System.identityHashCode(sharedReference.getValue()) : 0;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			synchronized (this) {
				if (closed) {
					return;
				}
			}
			// An unclosed handle that reaches finalization is logged with its own identity, its
			// SharedReference's identity and the value's class. It is then closed so its count is
			// still given back.
			ImageLog.debug(
					TAG,
					String.format(
							"Finalized without closing: %x %x (type = %s)",
							System.identityHashCode(this),
							System.identityHashCode(sharedReference),
							sharedReference.getValue()
									.getClass()
									.getName()));
			close();
		} finally {
			// Runs in finally, so the superclass finalizer is reached even when logging or close
			// throws.
			super.finalize();
		}
	}
}
