package app.core;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Route Planning {@link BaseRoutePlanner implementation} for accessing java system proxies.
 * An JVM is able to be supplied with a proxy with either the use of
 * JVM settings or the use of a custom defined {@link ProxySelector}.
 * <p>
 * Note that this route planner will <b>not</b> currently route using <i>SOCKS</i>
 * proxies.
 *
 */
@ThreadingContract(threading = ThreadingMode.IMMUTABLE_CONDITIONAL)
public class SystemProxyRoutePlanner extends BaseRoutePlanner {

  /**
   * @param proxySelector The {@link ProxySelector} from which to obtain proxies.
   */
  public SystemProxyRoutePlanner(final ProxySelector proxySelector) {
    this(null, proxySelector);
  }

  private Proxy pickProxy(List<Proxy> proxies) {
    Proxy chosen = null;
    int index = 0;
    // Candidates are taken in order. The first DIRECT or HTTP entry wins, and SOCKS entries are
    // skipped.
    while (chosen == null && index < proxies.size()) {
      Proxy candidate = proxies.get(index);
      switch (candidate.type()) {
        case DIRECT:
        case HTTP:
          chosen = candidate;
          break;
        case SOCKS:
          break;
      }
      index += 1;
    }
    // With no usable entry, NO_PROXY (type DIRECT) is returned, so determineProxy returns null.
    return chosen == null ? Proxy.NO_PROXY : chosen;
  }

  private String hostOf(InetSocketAddress isa) {
    // An unresolved address keeps its host name, so no lookup happens here. A resolved one uses
    // its IP literal.
    return isa.isUnresolved() ? isa.getHostName()
        : isa.getAddress().getHostAddress();
  }

  /**
   * Obtains the proxy {@link Request} for the given target host.
   */
  @Override
  protected Request determineProxy(final Request target, final RequestMessage context,
      final ProviderContext httpState) throws Messages {
    URI uri;
    try {
      uri = new URI(target.toUriString());
    } catch (final URISyntaxException ex) {
      throw new Messages("Cannot convert host to URI: " + target, ex);
    }
    ProxySelector proxySelectorInstance = proxySelector;
    // Without a selector, the JVM default is looked up on every call, so a later change to the
    // default takes effect.
    if (proxySelectorInstance == null) {
      proxySelectorInstance = ProxySelector.getDefault();
    }
    if (proxySelectorInstance == null) {
      // A null return means connect directly without a proxy.
      return null;
    }

    final List<Proxy> proxies = proxySelectorInstance.select(uri);
    final Proxy p = pickProxy(proxies);
    Request result = null;
    // Only HTTP proxies produce a host. DIRECT falls through to null.
    if (p.type() == Proxy.Type.HTTP) {
      // convert the socket address to an HttpHost
      if (!(p.address() instanceof InetSocketAddress)) {
        // An HTTP proxy whose address is not an InetSocketAddress cannot give a host and port, so
        // it is rejected.
        throw new Messages("Unable to handle non-Inet proxy address: " + p.address());
      }
      final InetSocketAddress isa = (InetSocketAddress) p.address();
      result = new Request(hostOf(isa), isa.getPort());
    }
    return result;
  }

  /**
   * @param schreg The scheme registry.
   * @param proxySelector The {@link ProxySelector} from which to obtain proxies.
   */
  public SystemProxyRoutePlanner(final SchemeTable schreg,
      final ProxySelector proxySelector) {
    super(schreg);
    this.proxySelector = proxySelector;
  }

  private final ProxySelector proxySelector;
}
