/*
 * Declares a hook from a nullable request and options to a nullable response, with
 * DefaultInterceptor::intercept as the shared default.
 */
package app.core;

import java.io.IOException;

public interface Interceptor {

  Interceptor DEFAULT = DefaultInterceptor::intercept;

  @Nullable
  Response intercept(@Nullable Request2 s, Options options) throws IOException;
}
