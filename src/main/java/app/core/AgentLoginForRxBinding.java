/*
 * Gives the activity_agent_login_for_rx binding a class under app.core; it adds nothing and passes
 * both constructor arguments straight to the generated binding.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_agent_login_for_rx, as DataBinderMapperImpl names it. */
public class AgentLoginForRxBinding extends raltetix.androidViewer.databinding.ActivityAgentLoginForRxBinding {
    public AgentLoginForRxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
