package app.ui3

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : LiveData<T> {

    private val pending = AtomicBoolean(false)

    private val wrappers = mutableMapOf<Observer<in T>, Observer<in T>>()

    constructor() : super()

    /**
     * pending stays false, so this initial value is never delivered.
     */
    constructor(value: T?) : super(value)

    public override fun setValue(value: T?) {
        // A value set from a worker thread reaches the observers through the main thread.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) return postValue(value)
        // One flag is shared by all observers, so only the first observer notified receives each
        // value.
        pending.set(true)
        super.setValue(value)
    }

    /** Delivered on the main thread through setValue, so it is a single event too. */
    public override fun postValue(value: T?) {
        super.postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each value set is delivered only once
        val wrapper = Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        wrappers.values.remove(observer)
        super.removeObserver(wrapper)
    }
}
