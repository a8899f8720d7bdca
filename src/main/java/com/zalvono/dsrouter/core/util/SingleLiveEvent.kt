/*
 * A MutableLiveData that passes each set value to its observer at most once. setValue raises an
 * atomic pending flag, and the wrapper registered in observe clears the flag with compareAndSet
 * before delivering the value. The first callback to see the flag therefore consumes the event,
 * and the stored value is not delivered again when the lifecycle restarts.
 */
package com.zalvono.dsrouter.core.util

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>(v: T) : MutableLiveData<T>(v) {
	private val isPending = AtomicBoolean(false)

	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
		if (hasActiveObservers()) {
			Log.d("Single Live Event", "Multiple observers registered but only one will be notified of changes.")
		}

		// Observe the internal MutableLiveData
		super.observe(owner) { t: T ->
			if (isPending.compareAndSet(true, false)) {
				observer.onChanged(t)
			}
		}
	}

	override fun setValue(t: T) {
		// The flag must be raised before super.setValue, because LiveData dispatches to active
		// observers synchronously inside that call.
		isPending.set(true)
		super.setValue(t)
	}

	/**
	 * Emits a null value to the observer.
	 */
	@Suppress("UNUSED")
	fun call() {
		setValue(null as T)
	}
}
