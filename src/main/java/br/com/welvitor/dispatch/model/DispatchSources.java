/*
 * Possible origins of a dispatch, read from its dispatch_source field.
 */
package br.com.welvitor.dispatch.model;

public enum DispatchSources {
    WEB_GENERATED,
    SELF_GENERATED,
    LEADER_GENERATED,
}
