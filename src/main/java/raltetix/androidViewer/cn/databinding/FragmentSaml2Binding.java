/*
 * Binding base for fragment_saml2 that looks up the web view and its progress bar once, in the
 * constructor, and exposes them as final fields.
 */
package raltetix.androidViewer.cn.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import app.core.ViewsBinding;
import raltetix.androidViewer.cn.R;

/** Binding of fragment_saml2: the SAML2 sign-in web view and its loading bar. */
public abstract class FragmentSaml2Binding extends ViewsBinding {
    public final WebView webView;
    public final ProgressBar webProgress;

    protected FragmentSaml2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the layout has no view with this id, and the field then
        // stays null.
        webView = root.findViewById(R.id.web_view);
        webProgress = root.findViewById(R.id.web_progress);
    }
}
