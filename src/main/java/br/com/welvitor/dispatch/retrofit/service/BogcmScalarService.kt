/*
 * Asks the server for the BOGCM ID that matches a dispatch ID and returns it as a String.
 */
package br.com.welvitor.dispatch.retrofit.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface BogcmScalarService {

    @GET("bogcm/getIdByDispatchId")
    fun getIdByDispatchId(@Query("dispatchId") dispatchId: Long): Call<String>
}
