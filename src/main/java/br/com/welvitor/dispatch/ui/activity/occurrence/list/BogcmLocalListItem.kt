/*
 * Wraps a path string as one kind of occurrence list entry.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.list

class BogcmLocalListItem(val path: String) : OccurrenceListItem()
