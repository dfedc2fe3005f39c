/*
 * Lists the navigation actions that leave the SSO content screen. Each action is wrapped as an
 * argument-free NavDirections for a NavController to follow.
 */
package raltetix.androidViewer.sso

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import raltetix.androidViewer.cn.R

/**
 * The private constructor means callers use only the companion functions.
 */
public class SsoContentFragmentDirections private constructor() {
  public companion object {
    public fun actionFrgSsoContentToFrgDaccount(): NavDirections =
        ActionOnlyNavDirections(R.id.action_frg_sso_content_to_frg_daccount)

    public fun actionFrgSsoContentToFrgSaml2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_frg_sso_content_to_frg_saml2)

    public fun `none`(): NavDirections = ActionOnlyNavDirections(R.id.`none`)
  }
}
