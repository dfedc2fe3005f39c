package app.core;

/**
 * Parameters for managing client connections.
 */
@Deprecated
public class ConnManagerParams extends ParamsBean {

  /**
   * @param params The set of parameters.
   */
  public ConnManagerParams(final Response2 params) {
    // Each setter writes into this shared parameter set.
    super(params);
  }

  /**
   * Sets the maximum number of connections per route.
   *
   * @param maxPerRoute the maximum per route value
   */
  public void setMaxPerRoute(final RouteConnectionLimit maxPerRoute) {
    // Readers look parameters up by this exact key string, so the literal must match on both
    // sides.
    params.setParameter("http.conn-manager.max-per-route", maxPerRoute);
  }

  /**
   * Sets the maximum total number of connections.
   *
   * @param maxTotal the maximum number of connections
   */
  public void setMaxTotal(final int maxTotal) {
    params.setIntParameter("http.conn-manager.max-total", maxTotal);
  }

  /**
   * Sets the connection manager timeout.
   *
   * @param timeout the timeout
   */
  public void setTimeout(final long timeout) {
    params.setLongParameter("http.conn-manager.timeout", timeout);
  }
}
