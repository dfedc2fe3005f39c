/*
 * Hilt entry point on the singleton component. Code that Hilt can't inject, for example after
 * calling EntryPoints.get on the application, uses it to obtain a DrmSessionHolder.
 */
package app.core;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Gives code outside the graph a DRM session holder built from the application.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface DrmSessionEntryPoint {
  DrmSessionHolder drmSessionHolder();
}
