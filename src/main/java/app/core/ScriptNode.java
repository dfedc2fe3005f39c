/*
 * A constraint node holding a ConstraintSystem, a barrier descriptor, an owner widget and a list
 * of child objects. The overridden apply() does nothing, so the inherited apply runs only when
 * applyNow() is called.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;

public class ScriptNode extends WidgetSetting implements WidgetFacade {

    private LayoutWidget owner;

    final ConstraintSystem.BarrierType configDescriptor;
    protected ArrayList<Object> children = new ArrayList<>();

    protected final ConstraintSystem config;

    public ScriptNode(ConstraintSystem configDsl, ConstraintSystem.BarrierType configDescriptor) {
        super(configDsl);
        this.config = configDsl;
        this.configDescriptor = configDescriptor;
    }

    @Override
    public void apply() {
        // Intentionally empty; applyNow() runs the inherited apply().
    }

    public ScriptNode addChildren(Object... nodes) {
        // Appends the nodes in the given order, keeps duplicates, and returns this so calls can be
        // chained.
        Collections.addAll(children, nodes);
        return this;
    }

    public void applyNow() {
        super.apply();
    }

    public LayoutWidget getOwner() {
        return owner;
    }

    public ConstraintSystem.BarrierType getDescriptor() {
        return configDescriptor;
    }

    public void setOwner(LayoutWidget owner) {
        this.owner = owner;
    }

    @Override
    public LayoutElement getLayoutElement() {
        // The layout element is the owner, which stays null until setOwner is called.
        return getOwner();
    }
}
