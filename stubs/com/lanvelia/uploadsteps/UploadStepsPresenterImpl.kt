/*
 * Stand-in for the money SDK's step upload service (backend): the presenter hands itself to the
 * view when made; nothing else is asked of it here.
 */
package com.lanvelia.uploadsteps

class UploadStepsPresenterImpl(view: UploadStepsView) : UploadStepsPresenter {

    init {
        view.setPresenter(this)
    }
}
