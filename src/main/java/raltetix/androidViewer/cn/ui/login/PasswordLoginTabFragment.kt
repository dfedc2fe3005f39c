/*
 * Password login tab that gets its MainViewModel from the activity, so the values typed here stay
 * in that shared view model. onCreateView links each input and check box to a view model field. It
 * keeps the corporate ID input's visibility in step with the login type, using the stored flag on
 * creation and the radio group on every change.
 */
package raltetix.androidViewer.cn.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.core.FragmentTabPasswordLoginBinding
import raltetix.androidViewer.cn.R

/**
 * Password tab of the China login: Standard (e-mail or phone) or Enterprise (with corporate ID),
 * password, save-ID and consent.
 */
class PasswordLoginTabFragment : Fragment() {
    /**
     * activityViewModels returns the instance scoped to the host activity, shared with any other
     * fragment of that activity that asks the same way.
     */
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentTabPasswordLoginBinding>(inflater, R.layout.fragment_tab_password_login, container, false)
        binding.viewModel = viewModel
        binding.usernameInput.bindTo(viewModel.corpId)
        binding.idInput.bindTo(viewModel.email)
        binding.passwordInput.bindTo(viewModel.password)
        binding.saveIdCheckBox.bindTo(viewModel.idSave)
        binding.autoLoginCheckBox.bindTo(viewModel.checkPrivacyEmail)
        // The first radio button is Enterprise, which asks for the corporate ID.
        binding.usernameInput.visibility = if (viewModel.isShowCorpId.get()) View.VISIBLE else View.GONE
        binding.loginTypeGroup.setOnCheckedChangeListener { _, checkedId ->
            val enterprise = checkedId == binding.secondRadioButton.id
            // Stored in the view model so a recreated view starts with the same visibility.
            viewModel.isShowCorpId.set(enterprise)
            binding.usernameInput.visibility = if (enterprise) View.VISIBLE else View.GONE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding exists only after onCreateView, and the view's lifecycle owner lets the
        // layout's LiveData bindings stop when the view is destroyed, not the fragment.
        DataBindingUtil.getBinding<FragmentTabPasswordLoginBinding>(view)?.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * view is null before onCreateView and after onDestroyView, and then nothing happens.
     */
    fun pauseTab() {
        view?.hideKeyboard()
    }

    companion object {
        fun newInstance() = PasswordLoginTabFragment()
    }
}
