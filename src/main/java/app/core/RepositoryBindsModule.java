package app.core;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton module of the app graph: no binding of its own; the component passes QualityHelper and SsoRepositoryImpl for their interfaces directly.
 */
@Module
@InstallIn(SingletonComponent.class)
public final class RepositoryBindsModule {
}
