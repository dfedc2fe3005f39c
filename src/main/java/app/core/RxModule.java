package app.core;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton module of the app graph: the viewer service over the remote session (ViewerServiceFactory).
 */
@Module
@InstallIn(SingletonComponent.class)
public final class RxModule {
}
