/*
 * A single immutable flag that records whether GPS was offline.
 */
package br.com.welvitor.dispatch.model.tracking

class Metadata(val gpsOffline: Boolean)
