/*
 * Returns the reference API service from a new SentryConnectionRetrofit built on every call, so
 * nothing is cached between calls.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.individual.form

import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit
import br.com.welvitor.dispatch.retrofit.service.ReferenceApiService

internal object ReferenceApiServiceInitializer : () -> ReferenceApiService {
    override fun invoke(): ReferenceApiService {
        return SentryConnectionRetrofit().referenceApiService
    }
}
