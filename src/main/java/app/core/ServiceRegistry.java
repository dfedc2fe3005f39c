/*
 * Package-private empty class that carries only a ServiceBinding annotation naming ServiceType.
 */
package app.core;

@ServiceBinding(ServiceType.class)
class ServiceRegistry {
}
