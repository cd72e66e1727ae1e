/*
 * Retrofit session endpoints: a form-encoded login whose response body is read as a String, a
 * logout, and a keep-session post used to hold the session alive.
 */
package br.com.welvitor.dispatch.retrofit.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Serviço de login
 *
 */
public interface SigninService {

    @GET("logout")
    Call<Void> logout();

    @FormUrlEncoded
    @POST("login")
    Call<String> signin(
            @Field("username") String username,
            @Field("password") String password,
            @Field("client_id") String audience,
            @Field("grant_type") String grantType,
            @Field("firebase_token") String firebaseToken);

    @POST("keep-session")
    Call<String> keepSession();

}
