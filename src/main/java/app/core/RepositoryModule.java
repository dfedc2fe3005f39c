package app.core;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton module of the app graph: the payment and login repositories (PaymentRepositoryFactory, LoginRepositoryFactory).
 */
@Module
@InstallIn(SingletonComponent.class)
public final class RepositoryModule {
}
