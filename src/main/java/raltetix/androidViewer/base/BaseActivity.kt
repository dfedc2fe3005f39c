/*
 * Sets the subclass's data-binding layout inside a shared background layout, makes the activity
 * the binding's lifecycle owner and then calls initUi. As a result, binding is ready before any
 * subclass UI code runs. initToolbar sets the title, button visibility and backgrounds, and
 * reports left/right button touches to the caller as a ViewMode.
 */
package raltetix.androidViewer.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageButton
import androidx.databinding.ViewDataBinding
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R

abstract class BaseActivity<B : ViewDataBinding> : RVCommonActivity() {
    /**
     * Assigned in onCreate before initUi; reading it earlier throws because it is lateinit.
     */
    protected lateinit var binding: B

    abstract fun initUi()

    protected abstract fun getLayoutResId(): Int

    protected abstract override fun getScreenName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = setContentViewBinding(getLayoutResId(), R.layout.layout_common_bg_no_margin)
        // Without a lifecycle owner, LiveData used in layout expressions would not update the
        // views.
        binding.lifecycleOwner = this

        initUi()
    }

    @SuppressLint("ClickableViewAccessibility")
    protected open fun initToolbar(
        title: String,
        buttonVisibility: Pair<Boolean, Boolean>? = null,
        buttonBackgrounds: Pair<Int?, Int?>? = null,
        toolbarState: (state: ViewMode) -> Unit,
    ) {
        // setTitle is called only when a visibility pair is given; a null pair leaves the title
        // untouched.
        buttonVisibility?.let { (isLeftButtonVisible, isRightButtonVisible) ->
            setTitle(title, isLeftButtonVisible, isRightButtonVisible)
        }

        buttonBackgrounds?.let { (leftBgRes, rightBgRes) ->
            leftBgRes?.let { res ->
                this.setLeftButtonBackground(res)
            }
            rightBgRes?.let { res ->
                this.setRightButtonBackground(res)
            }
        }

        // Both listeners return false, so the touch is not consumed and normal click handling
        // still runs. They fire on every touch event, so toolbarState can be called several times
        // per tap.
        findViewById<ImageButton>(R.id.left_button)?.setOnTouchListener { _, _ ->
            toolbarState(ViewMode.DefaultMode.INSTANCE)
            return@setOnTouchListener false
        }

        findViewById<ImageButton>(R.id.right_button)?.setOnTouchListener { _, _ ->
            toolbarState(ViewMode.AlternateMode.INSTANCE)
            return@setOnTouchListener false
        }
    }
}
