/*
 * Fetches a garrison's last location. Because the body is returned directly, HTTP errors surface
 * as exceptions.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.garrison.GarrisonLocation

import retrofit2.http.GET
import retrofit2.http.Query

interface GisService {

    @GET("garrison/getLocation")
    suspend fun getLastLocationByGarrisonId(@Query(value = "garrisonId") garrisonId: Long): GarrisonLocation

}
