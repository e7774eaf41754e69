/*
 * The presenter passed in is never null; the failure message may be null.
 */
package com.lanvelia.uploadsteps

/**
 * Receives the step upload presenter and its failures.
 */
interface UploadStepsView {
    fun setPresenter(mPresenter: UploadStepsPresenter)
    fun onUploadStepsFailure(s: String?)
}
