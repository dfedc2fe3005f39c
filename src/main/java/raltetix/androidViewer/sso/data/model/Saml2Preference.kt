/*
 * The defaults, off and empty, match what storage returns when nothing has been saved.
 */
package raltetix.androidViewer.sso.data.model

data class Saml2Preference(val isSaveEmail: Boolean = false, val saveEmail: String = "")
