/*
 * Retrofit endpoint that posts a password change as three form fields: the old password, the new
 * one and its confirmation.
 */
package br.com.welvitor.dispatch.retrofit.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {

    @FormUrlEncoded
    @POST("user/change_password")
    Call<Void> changePassword(@Field("oldPassword") String oldPassword,
                              @Field("password") String password,
                              @Field("passwordConfirm") String passwordConfirm);
}
