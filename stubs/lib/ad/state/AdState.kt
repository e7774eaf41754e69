/*
 * Stand-in for the maker's SDK state of the A/B plan that decides the app's ad setup: IDLE until
 * the plan is requested, LOADING while the request runs, then LOADED (set by AbTestManager).
 */
package lib.ad.state

object AdState {

    enum class State { IDLE, LOADING, LOADED }

    private var state = State.IDLE

    @JvmStatic
    fun getState(): State = state

    @JvmStatic
    fun setState(state: State) {
        this.state = state
    }
}
