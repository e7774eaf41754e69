/*
 * Stand-in for the game-value SDK's binder of the main screen's callback. It calls the callback
 * only through the interfaces the callback object implements; the main screen hands it a proxy of
 * LifecycleCallback alone, which declares nothing to call, so no game-value request starts.
 */
package common.module.gamevalue

class PresenterBinder(callback: LifecycleCallback) {

    private val presenter = object : MainPresenter {}

    init {
        (callback as? GameValueCallback)?.onPresenterCreated(presenter)
    }
}
