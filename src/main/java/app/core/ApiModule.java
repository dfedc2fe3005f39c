package app.core;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton module of the app graph: the CN web service and WeChat API clients (built by CnWebApiFactory, WeChatApiFactory).
 */
@Module
@InstallIn(SingletonComponent.class)
public final class ApiModule {
}
