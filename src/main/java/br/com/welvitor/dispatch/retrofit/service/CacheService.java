/*
 * Retrofit endpoints that fetch cached data as untyped Gson JSON, either the whole cache or only
 * the vehicles.
 */
package br.com.welvitor.dispatch.retrofit.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Serviço de cache
 *
 */
public interface CacheService {

    @GET("cache/all")
    Call<JsonObject> getCache();

    @GET("cache/vehicles")
    Call<JsonObject> getVehicles();
}
