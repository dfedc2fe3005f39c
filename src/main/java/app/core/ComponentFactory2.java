/*
 * Supplies ComponentInstance objects: get() takes a ComponentDependency from the provider on every
 * call and hands it to newInstance, which can also be called directly.
 */
package app.core;

@ScopeMetadata
@QualifierMetadata
@GeneratedClass
public final class ComponentFactory2 implements Factory<ComponentInstance> {
    private final Provider<ComponentDependency> provider;

    public ComponentFactory2(Provider<ComponentDependency> provider) {
        this.provider = provider;
    }

    public static ComponentFactory2 create(Provider<ComponentDependency> provider) {
        return new ComponentFactory2(provider);
    }

    public static ComponentInstance newInstance(ComponentDependency componentDependency) {
        return new ComponentInstance(componentDependency);
    }

    @Override
    public ComponentInstance get() {
        return newInstance(this.provider.get());
    }
}
