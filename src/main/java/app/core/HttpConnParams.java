package app.core;

/**
 * HTTP 连接管理器的参数键。
 */
@Deprecated
public interface HttpConnParams {

    /** 连接管理器超时参数键。 */
    String CONN_MANAGER_TIMEOUT = "http.conn-manager.timeout";

    /** 每个路由最大连接数参数键。 */
    String CONN_MANAGER_MAX_PER_ROUTE = "http.conn-manager.max-per-route";

    /** 最大连接总数参数键。 */
    String CONN_MANAGER_MAX_TOTAL = "http.conn-manager.max-total";

}
