/*
 * Retrofit declaration of one form-encoded POST to the device-enable endpoint, where each of the
 * four string arguments is sent as the named form field. The reply is typed as a String call that
 * runs only when the caller executes or enqueues it.
 */
package br.com.welvitor.dispatch.retrofit.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EnableAppService {

	@POST("mobile-devices/device/enable")
	@FormUrlEncoded
	Call<String> enableDevice(
			@Field("firebaseToken") final String firebaseToken,
			@Field("deviceId") final String deviceId,
			@Field("qrCodeHash") final String qrCodeHash,
			@Field("application") final String application
	);

}
