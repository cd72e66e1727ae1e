/*
 * A single GET that lists the compositions the server reports as available. It returns a Call that
 * the caller executes or enqueues.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.dto.CompositionDto

import retrofit2.Call
import retrofit2.http.GET

interface CompositionService {

    @GET("composition/available")
    fun getAvailableCompositions(): Call<List<CompositionDto>>

}
