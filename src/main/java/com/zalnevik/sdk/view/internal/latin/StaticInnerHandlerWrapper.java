/*
 * Handler base that reaches its owner only through a WeakReference, so queued messages do not keep
 * the owner reachable; subclasses fetch it with getOuterInstance.
 */
package com.zalnevik.sdk.view.internal.latin;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class StaticInnerHandlerWrapper<T> extends Handler {

    private final WeakReference<T> mOuterInstanceRef;

    public StaticInnerHandlerWrapper(T outerInstance) {
        // Null is rejected up front, since a weak reference to null would look like an owner
        // already collected.
        if (outerInstance == null) {
            throw new NullPointerException("outerInstance is null");
        }
        mOuterInstanceRef = new WeakReference<T>(outerInstance);
    }

    /**
     * Binds to the given Looper rather than the current thread's; the null check follows because
     * super must come first.
     */
    public StaticInnerHandlerWrapper(T outerInstance, Looper looper) {
        super(looper);
        if (outerInstance == null) {
            throw new NullPointerException("outerInstance is null");
        }
        mOuterInstanceRef = new WeakReference<T>(outerInstance);
    }

    /**
     * Yields null once the owner has been garbage collected, so callers must check before use.
     */
    public T getOuterInstance() {
        return mOuterInstanceRef.get();
    }
}
