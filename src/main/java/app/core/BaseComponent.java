/*
 * Abstract base joining BaseSupport behavior with the Attachable contract, adding nothing itself.
 */
package app.core;

public abstract class BaseComponent extends BaseSupport implements Attachable
{
    // NOOP
}
