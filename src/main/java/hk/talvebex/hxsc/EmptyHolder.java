/*
 * Declares an empty final class that has no members and no behaviour.
 */
package hk.talvebex.hxsc;

public final class EmptyHolder {
}
