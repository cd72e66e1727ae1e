/*
 * Holds two constant integer notification ids, 0 and 1.
 */
package br.com.welvitor.dispatch.ui.notification;

public interface NotificationIds {
    int GOT_IN_GARRISON = 0;
    int GOT_DISPATCHED = 1;
}
