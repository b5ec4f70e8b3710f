/*
 * Extends `SingleLiveEvent` by recording every (owner, observer) pair given to `observe`. When a
 * new value finds no observers left, all recorded pairs are subscribed again. `removeObserver`
 * drops records whose owner is destroyed. `removeDestroyedObservers` unsubscribes every recorded
 * owner and then sets a value without re-subscribing them.
 */
package app.ui3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class SafeLiveData<T> : SingleLiveEvent<T> {

    constructor() {}

    constructor(value: T) : super(value) {}

    val observerPairs = ArrayList<Pair<LifecycleOwner, Observer<in T>>>()

    override fun removeObserver(observer: Observer<in T>) {
        for (it in observerPairs
            .filter {
                // Only pairs whose owner is destroyed are pruned. This is unrelated to which
                // observer is being removed.
                it.first.lifecycle.currentState == Lifecycle.State.DESTROYED
            }) {
            observerPairs.remove(it)
        }
        super.removeObserver(observer)
    }

    override fun setValue(value: T?) {
        super.setValue(value)
        // Re-attach the remembered observers once every observer has been removed
        if (!hasObservers()) {
            for (it in observerPairs) {
                // Records with destroyed owners may still be present here, since pruning happens
                // only in `removeObserver`.
                super.observe(it.first, it.second)
            }
        }
    }

    fun removeDestroyedObservers(value: T & Any) {
        for (it in observerPairs) {
            removeObservers(it.first)
        }
        // `super.setValue` bypasses this class's override, so the observers just removed are not
        // subscribed again.
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        observerPairs.add(Pair(owner, observer))
        super.observe(owner, observer)
    }
}
