/*
 * Looks up the receipt WebView and the error view once, in the constructor, and keeps them as
 * final fields; either is null when the root holds no view with that id.
 */
package app.core;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;

/** Binding of activity_receipt: the receipt page and the message shown when it can't load. */
public class ActivityReceiptBinding extends ViewsBinding {
    public final WebView webView;
    public final View errorView;

    public ActivityReceiptBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        webView = root.findViewById(R.id.web_view);
        errorView = root.findViewById(R.id.error_view);
    }
}
