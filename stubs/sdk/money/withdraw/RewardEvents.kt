/*
 * Stand-in for the money SDK's stream of rewards granted by its own screens (none of which are
 * part of this program, so nothing is posted).
 */
package sdk.money.withdraw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object RewardEvents {
    private val events = MutableLiveData<RewardEvent>()

    fun liveData(): LiveData<RewardEvent> = events
}
