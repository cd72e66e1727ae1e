/*
 * Declares a Retrofit GET that fetches an integer version value from version/despacho.
 */
package br.com.welvitor.dispatch.retrofit.service;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppVersionService {

    @GET("version/despacho")
    Call<Integer> get();
}
