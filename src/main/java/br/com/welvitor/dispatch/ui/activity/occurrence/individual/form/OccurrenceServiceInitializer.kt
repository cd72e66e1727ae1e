/*
 * Returns the occurrence service from a new SentryConnectionRetrofit built on every call, so
 * nothing is cached between calls.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.OccurrenceService

internal object OccurrenceServiceInitializer : () -> OccurrenceService {
    override fun invoke(): OccurrenceService {
        return SentryConnectionRetrofit().occurrenceService
    }
}
