/*
 * Empty final class that declares no members, so it carries no state or behaviour.
 */
package app.core;

public final class Stub {
}
