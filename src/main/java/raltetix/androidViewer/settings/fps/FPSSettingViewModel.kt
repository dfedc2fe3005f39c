/*
 * Holds the picked level in LiveData seeded from the stored value; save writes it back to
 * FpsSettingSource, asks InputInjector to flush, and sets saved, which the screen watches to
 * close.
 */
package raltetix.androidViewer.settings.fps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.FpsSettingSource
import app.core.InputInjector
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** FPS setting screen: the level picked (1 to 3) and its saving, which the agent gets with the screen settings. */
@HiltViewModel
class FPSSettingViewModel @Inject constructor(private val source: FpsSettingSource) : ViewModel() {
    private val fps = MutableLiveData(source.fps)
    private val saved = MutableLiveData<Boolean>()

    fun getFps(): LiveData<Int> = fps
    fun getSaved(): LiveData<Boolean> = saved

    fun setFps(value: Int) {
        fps.value = value
    }

    fun save() {
        // An unset value keeps the stored level.
        source.fps = fps.value ?: source.fps
        InputInjector.getInstance().flush()
        saved.value = true
    }
}
