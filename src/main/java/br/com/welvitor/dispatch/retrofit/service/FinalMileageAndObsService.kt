/*
 * Submits a dispatch's final information as a JSON part named finalInformation in one multipart
 * POST, with attachment parts that each carry their own name.
 */
package br.com.welvitor.dispatch.retrofit.service

import com.google.gson.JsonElement

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FinalMileageAndObsService {

    @Multipart
    @POST("dispatch/finalInformation/submit")
    suspend fun submit(
        @Part("finalInformation") finalInformation: JsonElement,
        @Part attachments: List<MultipartBody.Part>
    ): Response<Unit>
}
