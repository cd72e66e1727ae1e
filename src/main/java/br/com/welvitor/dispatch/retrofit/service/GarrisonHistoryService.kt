/*
 * Fetches one garrison's dispatch history. Because the list is returned directly, a non-2xx reply
 * throws instead of returning.
 */
package br.com.welvitor.dispatch.retrofit.service

import br.com.welvitor.dispatch.model.garrison.GarrisonHistoryDispatchDto

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GarrisonHistoryService {

    @FormUrlEncoded
    @POST("garrison/getDispatchHistoryByGarrison")
    suspend fun getGarrisonHistory(@Field("garrisonId") garrisonId: Long): List<GarrisonHistoryDispatchDto>

}
