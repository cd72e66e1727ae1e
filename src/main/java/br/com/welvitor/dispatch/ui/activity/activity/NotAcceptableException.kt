/*
 * Unchecked exception that only carries a message, passed to RuntimeException.
 */
package br.com.welvitor.dispatch.ui.activity.activity

class NotAcceptableException(errorMessage: String) : RuntimeException(errorMessage)
