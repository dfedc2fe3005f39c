/*
 * Declares an empty final class that has no members at all.
 */
package r8;

public final class Placeholder {

}
