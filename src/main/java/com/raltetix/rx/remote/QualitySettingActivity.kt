/*
 * Binds the quality setting layout to its view model and closes the screen when the view model
 * reports SessionState.Idle.
 */
package com.raltetix.rx.remote

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.GeneratedBinding
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R

/**
 * Screen quality (frame rate) setting of the remote viewer: three levels and a save button, all
 * bound to [QualitySettingViewModel]; the screen closes once the choice is saved.
 */
@AndroidEntryPoint
class QualitySettingActivity : Hilt_QualitySettingActivity() {
    lateinit var viewModel: QualitySettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(QualitySettingViewModel::class.java)
        val binding = DataBindingUtil.setContentView<GeneratedBinding>(this, R.layout.activity_setting_quality)
        binding.setViewModel(viewModel)
        // Needed so that LiveData used in the layout's binding expressions updates the views.
        binding.lifecycleOwner = this
        // Idle closes the screen; any other state keeps it open.
        viewModel.viewStateLiveData.observe(this) { state ->
            if (state is SessionState.Idle) finish()
        }
    }
}
