/*
 * Holds quality and frame rate as observable fields seeded from the repository. The setters change
 * only the fields. saveQuality writes the frame rate back to the repository and moves the view
 * state to Idle.
 */
package com.raltetix.rx.remote

import androidx.databinding.ObservableField
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.core.BaseViewModel
import app.core.QualitySettingRepository

@HiltViewModel
class QualitySettingViewModel @Inject constructor(
    private val qualitySettingRepository: QualitySettingRepository
) : BaseViewModel() {

    val quality: ObservableField<Int> = ObservableField(qualitySettingRepository.quality)
    /** Quality and frame rate start from the stored values. */
    val frameRate: ObservableField<Int> = ObservableField(qualitySettingRepository.frameRate)

    fun saveQuality() {
        // A null field is stored as 0.
        qualitySettingRepository.frameRate = frameRate.get() ?: 0
        viewStateChanged(SessionState.Idle)
    }

    fun setQuality(value: Int) {
        quality.set(value)
    }

    fun setFrameRate(value: Int) {
        frameRate.set(value)
    }
}
