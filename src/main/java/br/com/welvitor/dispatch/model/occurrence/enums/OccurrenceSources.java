package br.com.welvitor.dispatch.model.occurrence.enums;

/**
 * Where a BOGCM was created: in this app or in the web system.
 * Constants serialize by name, as the server sends them.
 */
public enum OccurrenceSources {
    APP,
    WEB
}
