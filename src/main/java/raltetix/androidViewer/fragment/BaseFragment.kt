/*
 * Base class for data-bound fragments. onCreateView inflates bindLayout and ties the binding to
 * the view lifecycle. It then links the view model's loading flag to a shared progress dialog and
 * calls the subclass's initViewBinding before returning the root view.
 */
package raltetix.androidViewer.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.core.BaseViewModel
import app.core.ProgressDialogFactory

abstract class BaseFragment<B : ViewDataBinding, V : BaseViewModel> : Fragment() {

    lateinit var viewBinding: B

    /**
     * The dialog is built lazily on the first show or dismiss, so requireContext runs only after
     * loading first emits.
     */
    private val progressDialog: Dialog by lazy {
        ProgressDialogFactory.create(requireContext())
    }

    protected var alertDialog: Dialog? = null

    abstract val viewModel: V

    abstract val bindLayout: Int

    abstract fun initViewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = DataBindingUtil.inflate(inflater, bindLayout, container, false)
        viewBinding.lifecycleOwner = viewLifecycleOwner

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // dead view never shows the dialog.
        viewModel.loading.observe(viewLifecycleOwner) { showProgressDialog(it) }

        // This is called after viewBinding is assigned, so subclasses can use it here.
        initViewBinding()
        return viewBinding.root
    }

    private fun showProgressDialog(show: Boolean) {
        if (show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }
}
