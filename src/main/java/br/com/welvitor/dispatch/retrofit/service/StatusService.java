/*
 * Retrofit endpoints that read status as untyped JSON and acknowledge a dispatch message as
 * received or as read, keyed by the dispatch id in the path.
 */
package br.com.welvitor.dispatch.retrofit.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Serviço de status
 *
 */
public interface StatusService {
    @GET("status")
    Call<JsonObject> statusByUserId();

    @POST("markDispatchMessageReceived/{dispatchId}")
    Call<Void> markDispatchMessageReceived(@Path("dispatchId") long dispatchId);

    @POST("markDispatchMessageRead/{dispatchId}")
    Call<Void> markDispatchMessageRead(@Path("dispatchId") long dispatchId);
}
