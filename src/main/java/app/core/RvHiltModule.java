package app.core;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton module of the app graph: the remote session manager (RemoteManagerFactory).
 */
@Module
@InstallIn(SingletonComponent.class)
public final class RvHiltModule {
}
