/*
 * Binds the `login_cn` layout. After the `ViewsBinding` setup it finds the tab layout and the
 * three buttons under the root by id; an id absent from the layout leaves its field null.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

import raltetix.androidViewer.cn.R;

/** Binding of login_cn: the SMS/password tabs, the login button and the WeChat and Alipay buttons. */
public class LoginCnBinding extends ViewsBinding {
    public final TabLayout loginTabLayout;
    /**
     * Kept as plain `View`, so any view type under this id works without a cast.
     */
    public final View loginButton;
    public final View wechatLoginButton;
    public final View alipayLoginButton;

    public LoginCnBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        loginTabLayout = root.findViewById(R.id.login_tab_layout);
        loginButton = root.findViewById(R.id.login_button);
        wechatLoginButton = root.findViewById(R.id.wechat_login_button);
        alipayLoginButton = root.findViewById(R.id.alipay_login_button);
    }
}
