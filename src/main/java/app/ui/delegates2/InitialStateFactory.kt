/*
 * Each call returns a new MutableLiveData holding false.
 */
package app.ui.delegates2

import androidx.lifecycle.MutableLiveData

object InitialStateFactory : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
