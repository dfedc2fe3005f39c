package app.core;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;

/** Binding of feedback: the support page's web view and its loading bar. */
public class FeedbackBinding extends ViewsBinding {
    public final WebView webView;
    public final ProgressBar webProgress;

    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        webView = root.findViewById(R.id.web_view);
        webProgress = root.findViewById(R.id.web_progress);
    }
}
