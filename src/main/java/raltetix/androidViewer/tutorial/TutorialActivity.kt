/*
 * Shows the tutorial layout through data binding; the returned binding is not kept, so no
 * variables are bound.
 */
package raltetix.androidViewer.tutorial

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import raltetix.androidViewer.cn.R

class TutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_tutorial)
    }
}
