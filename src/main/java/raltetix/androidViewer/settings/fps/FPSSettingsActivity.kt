/*
 * Binds three level views to the view model: a tap picks level 1 to 3, the observed level marks
 * one view selected, and the saved flag, set by save, finishes the screen.
 */
package raltetix.androidViewer.settings.fps

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R

/**
 * FPS setting of the classic viewer (menu page 5): low, middle or high frame rate, saved with the
 * save button, which also closes the screen.
 */
@AndroidEntryPoint
class FPSSettingsActivity : Hilt_FPSSettingsActivity() {
    lateinit var viewModel: FPSSettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Hilt base supplies the factory that builds the @Inject view model.
        viewModel = ViewModelProvider(this).get(FPSSettingViewModel::class.java)
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_setings_fps)
        binding.lifecycleOwner = this
        val levels = listOf(R.id.fps_low, R.id.fps_middle, R.id.fps_high).map { findViewById<View>(it) }
        // Indexes 0, 1, 2 map to levels 1, 2, 3; a view missing from the layout is skipped.
        levels.forEachIndexed { i, view -> view?.setOnClickListener { viewModel.setFps(i + 1) } }
        findViewById<View>(R.id.btn_fps_save)?.setOnClickListener { viewModel.save() }
        viewModel.getFps().observe(this) { fps ->
            levels.forEachIndexed { i, view -> view?.isSelected = i + 1 == fps }
        }
        // Any value of saved closes the screen.
        viewModel.getSaved().observe(this) { finish() }
    }
}
