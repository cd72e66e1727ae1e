/*
 * Immutable record of one status change: id, time, user, status and an optional observation.
 */
package br.com.welvitor.dispatch.model.occurrence

class OccurrenceStatusEntry (
        val boId: String,
        val dateTime: String,
        val user: String,
        val status: String,
        val observation: String?
)
