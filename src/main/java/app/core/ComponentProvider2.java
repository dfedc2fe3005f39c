/*
 * Lazily supplies one ActivityComponent per provider, built from the application-level
 * ComponentBuilder and held inside a ComponentViewModel created through the activity's view-model
 * owner. generatedComponent() runs createComponent() under double-checked locking, and
 * createComponent() asks the factory in createViewModelProvider for a ComponentViewModel. That
 * factory builds a component only when it is invoked. When the view model is cleared, it fetches
 * the activity-scoped LifecycleComponentImpl from its component and calls cleanup on it.
 */
package app.core;

import android.content.Context;

import androidx.activity.ComponentActivity;

final class ComponentProvider2 implements GeneratedComponentSource<ActivityComponent> {
    private final Context context;
    @Nullable
    private volatile ActivityComponent component;
    private final Object lock = new Object();
    private final ViewModelStoreHolder owner;

    @EntryPoint
    @InstallIn(ActivityComponent.class)
    public interface ComponentEntryPoint {
        ComponentLifecycle componentBuilder();
    }

    // Retained view model that keeps the component alive across configuration changes.
    static final class ComponentViewModel extends androidx.lifecycle.y {
        private final ActivityComponent component;

        ComponentViewModel(ActivityComponent component) {
            this.component = component;
        }

        ActivityComponent getComponent() {
            return this.component;
        }

        @Override
        protected void onCleared() {
            // The cast below holds because ComponentModule.bindBuilder provides a
            // LifecycleComponentImpl for ComponentLifecycle.
            super.onCleared();
            ((LifecycleComponentImpl) EntryPointAccessors.fromComponent(this.component, ComponentEntryPoint.class).componentBuilder()).cleanup();
        }
    }

    @Module
    @InstallIn(ActivityComponent.class)
    abstract static class ComponentModule {
        @Provides
        @ActivityScoped
        static ComponentLifecycle bindBuilder() {
            return new LifecycleComponentImpl();
        }
    }

    @EntryPoint
    @InstallIn(ApplicationComponent.class)
    public interface BuilderEntryPoint {
        ComponentBuilder getComponentBuilder();
    }

    ComponentProvider2(ComponentActivity activity) {
        this.owner = activity;
        this.context = activity;
    }

    private ActivityComponent createComponent() {
        return createViewModelProvider(this.owner, this.context).a(ComponentViewModel.class).getComponent();
    }

    private androidx.lifecycle.b0 createViewModelProvider(ViewModelStoreHolder owner, Context context) {
        return new androidx.lifecycle.b0(owner, new androidx.lifecycle.b0.b() {
            @Override
            @NonNull
            public <T extends androidx.lifecycle.y> T a(@NonNull Class<T> modelClass) {
                // A new component is built on every call of this factory method, so each
                // ComponentViewModel owns its own component.
                ActivityComponent component = EntryPoints.get(context, BuilderEntryPoint.class).getComponentBuilder().build();
                return (T) new ComponentViewModel(component);
            }

            @Override
            public androidx.lifecycle.y b(Class modelClass, ViewModelExtras extras) {
                return ViewModelFactories.createWithExtras(this, modelClass, extras);
            }
        });
    }

    @Override
    public ActivityComponent generatedComponent() {
        // The unlocked null check skips the lock once the volatile field is set, and the second
        // check inside the lock stops two racing threads from each calling createComponent().
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }
}
