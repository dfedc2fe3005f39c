/*
 * SMS login tab that gets its MainViewModel from the activity. Besides linking its inputs to view
 * model fields, it sends the typed phone number to requestSMS when the button is pressed. While
 * the view is at least started, it follows the view model's timer flow to keep that button
 * disabled during a countdown.
 */
package raltetix.androidViewer.cn.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import app.core.FragmentTabSmsLoginBinding
import app.core.TimerStateValue
import raltetix.androidViewer.cn.R

/** SMS tab of the China login: phone number, SMS code (with its countdown) and consent. */
class SMSLoginTabFragment : Fragment() {
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentTabSmsLoginBinding>(inflater, R.layout.fragment_tab_sms_login, container, false)
        binding.viewModel = viewModel
        binding.phoneEditText.bindTo(viewModel.phoneNumber)
        binding.codeEditText.bindTo(viewModel.verificationCode)
        binding.saveIdCheckBox.bindTo(viewModel.idSave)
        binding.agreeCheckBox.bindTo(viewModel.checkPrivacyPhone)
        // The text is read at click time, so the latest input is sent.
        binding.loginButton.setOnClickListener { viewModel.requestSMS(binding.phoneEditText.text.toString()) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DataBindingUtil.getBinding<FragmentTabSmsLoginBinding>(view)?.let { binding ->
            binding.lifecycleOwner = viewLifecycleOwner
            // A new code can be asked for once the countdown of the last one has ended.
            viewLifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle cancels the collection when the view drops below STARTED and
                // restarts it on return, so no updates reach a stopped view.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Every value other than TIMER_START enables the button.
                    viewModel.timerStateFlow.collect { binding.loginButton.isEnabled = it != TimerStateValue.TIMER_START }
                }
            }
        }
    }

    fun pauseTab() {
        view?.hideKeyboard()
    }

    companion object {
        fun newInstance() = SMSLoginTabFragment()
    }
}
