/*
 * Drives the SSO menu screen. The e-mail field and the save-e-mail box are bound both ways to
 * SsoContentViewModel's live data, and the two buttons forward to the view model. The SAML2 button
 * first asks the view model about a saved logout URL. When a LogoutWebView state arrives, an
 * off-screen WebView loads that URL and calls saml2Login once the page has finished. Route states
 * finish the activity or move through the nav graph, and error states become an alert in the host
 * activity.
 */
package raltetix.androidViewer.sso

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import app.core.FragmentSsoContentBinding
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R

/**
 * SSO menu: SAML2 login by company e-mail (with "save e-mail") or docomo d ACCOUNT login.
 */
@AndroidEntryPoint
class SsoContentFragment : Hilt_SsoContentFragment<FragmentSsoContentBinding, SsoContentViewModel>() {

    /**
     * Scoped to this fragment and created through the Hilt factory that the base class installs.
     */
    override val viewModel: SsoContentViewModel by viewModels()

    override val bindLayout: Int
        get() = R.layout.fragment_sso_content

    override fun initViewBinding() {
        (requireActivity() as? SsoLoginActivity)?.run {
            setTitle(getString(R.string.btn_sso_login), true, false)
            setLeftButtonBackground(R.drawable.button_headerback)
            findViewById<ImageButton>(R.id.left_button)?.setOnClickListener { viewModel.back() }
        }
        val root = viewBinding.root
        root.findViewById<EditText>(R.id.ed_ssoContent_email)?.apply {
            // The text is seeded before the listener is attached, so this setText does not write
            // straight back into the live data.
            setText(viewModel.saml2InputEmailLiveData.value)
            // A null Editable is stored as an empty string, so the live data never receives null
            // from here.
            doAfterTextChanged { viewModel.saml2InputEmailLiveData.value = it?.toString() ?: "" }
        }
        root.findViewById<CheckBox>(R.id.ch_ssoContent_saveEmail)?.apply {
            // A live data value that has not been set yet counts as unchecked.
            isChecked = viewModel.saml2InputSaveEmailLiveData.value ?: false
            setOnCheckedChangeListener { _, checked -> viewModel.saml2InputSaveEmailLiveData.value = checked }
        }
        // The SAML2 button does not log in directly: it goes through checkSavedLogoutUrl, which
        // may first post a LogoutWebView state.
        root.findViewById<android.view.View>(R.id.btn_ssoContent_saml2)?.setOnClickListener { viewModel.checkSavedLogoutUrl() }
        root.findViewById<android.view.View>(R.id.btn_ssoContent_dAccount)?.setOnClickListener { viewModel.routeDAccount() }

        // Ties the view model's lifecycle callbacks to the view rather than to the fragment, so
        // they stop when the view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // Observed with viewLifecycleOwner, so states arriving after the view is gone are not
        // delivered, and states of other types are ignored.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            (state as? SsoContentViewState)?.let(::onViewState)
        }
    }

    private fun onViewState(state: SsoContentViewState) {
        when (state) {
            is SsoContentViewState.Route -> when (val type = state.type) {
                // Back closes the whole activity rather than popping a page from the nav stack.
                SsoRouteType.Back -> requireActivity().finish()
                SsoRouteType.DAccount -> NavHostFragment.findNavController(this)
                    .navigate(SsoContentFragmentDirections.actionFrgSsoContentToFrgDaccount())
                is SsoRouteType.SAML2 -> NavHostFragment.findNavController(this).navigate(
                    SsoContentFragmentDirections.actionFrgSsoContentToFrgSaml2().actionId,
                    bundleOf("key_saml2_registration_id" to type.registrationId)
                )
            }
            // Ends the previous IdP session first; the SAML2 look-up follows once the page loaded.
            is SsoContentViewState.LogoutWebView -> WebView(requireContext()).apply {
                // The client is installed before loadUrl, so the first finished page is always
                // caught.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        // The plain client goes in before saml2Login is called, so later finished
                        // pages, such as further redirects, do not start the look-up a second
                        // time.
                        webViewClient = WebViewClient()
                        viewModel.saml2Login()
                    }
                }
                // This WebView is not added to any layout; it is used only to run the logout page
                // in the background.
                loadUrl(state.url)
            }
            is SsoContentViewState.Saml2Error -> (requireActivity() as? SsoLoginActivity)?.run {
                // Example: code 515 shows the empty e-mail message, and any other code, say 300,
                // is formatted into the generic SAML2 error text.
                val message = if (state.code == 515) getString(R.string.msg_sso_email_empty)
                else getString(R.string.msg_sso_saml2_error, state.code)
                // An alert with no title and only an OK button.
                showAlertDialog(null, message, 0, android.R.string.ok, 0)
            }
        }
    }
}
