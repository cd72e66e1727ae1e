/*
 * Declares a suspending Retrofit POST that sends latitude and longitude as form fields and returns
 * the parsed reverse-geocoding result.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.ui.activityforresult.reversegeocoding.ReverseGeocodingDto
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReverseGeocodingService {
    @POST("reverse-geocoding")
    @FormUrlEncoded
    suspend fun getReverseGeocoding(
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
    ): ReverseGeocodingDto
}
