/*
 * Looks up a phone string for a token, which is passed as a path segment.
 */
package br.com.welvitor.dispatch.retrofit.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface DeviceService {

    @GET("device/getPhone/{token}")
    fun getPhoneByToken(@Path("token") token: String): Call<String>

}
