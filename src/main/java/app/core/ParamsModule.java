package app.core;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton module of the app graph: no binding of its own; only the deprecated component builder setter names it.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class ParamsModule {
}
