/*
 * Categories produced by DispatchModel.getDispatchType, which never yields DANGER.
 */
package br.com.welvitor.dispatch.model;

public enum DispatchTypes {
    ACTIVITY,
    SUPPORT,
    WITH_OR_WITHOUT_ATTENDANCE,
    DANGER,
}
