/*
 * Uploads damage reports in one multipart request. The reports go as a RequestBody part named
 * damage, and the images go as self-named parts.
 */
package br.com.welvitor.dispatch.retrofit.service

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface DamageService {

    @Multipart
    @POST("damage/submit")
    suspend fun submit(@Part("damage") damageReports: RequestBody, @Part images: List<MultipartBody.Part>): Response<Unit>

}
