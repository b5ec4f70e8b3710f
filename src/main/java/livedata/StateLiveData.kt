package livedata

import androidx.lifecycle.MutableLiveData

/** A screen state held by a view model: a MutableLiveData that starts without a value. */
open class StateLiveData<T> : MutableLiveData<T>()
