/*
 * An empty class: instances carry nothing but their type.
 */
package hk.talvebex.hxsc.event;

public final class ModifyUserInfoEvent {
}
