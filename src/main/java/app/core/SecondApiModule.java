package app.core;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton module of the app graph: the SAML2 single sign-on API client (built by Saml2ApiFactory).
 */
@Module
@InstallIn(SingletonComponent.class)
public final class SecondApiModule {
}
