/*
 * Package-private class with no members, carrying only a LinkedTo annotation that names
 * LinkTarget.
 */
package app.core;

@LinkedTo(LinkTarget.class)
class ProviderHolder {
}
