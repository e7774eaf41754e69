package com.lanvelia.uploadsteps

/**
 * The step upload service's presenter.
 */
interface UploadStepsPresenter
