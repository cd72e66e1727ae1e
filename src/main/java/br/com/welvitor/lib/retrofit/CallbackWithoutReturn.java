package br.com.welvitor.lib.retrofit;

import androidx.annotation.NonNull;

import br.com.welvitor.lib.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for calls without a body: onSuccess on a 2xx answer; onFail with the raw error
 * body on an HTTP error, or with the failure's message when no response came.
 */
public class CallbackWithoutReturn implements Callback<Void> {

    private static final String TAG = "CallbackWithoutReturn";

    private final CallbackResponse response;

    public CallbackWithoutReturn(CallbackResponse response) {
        this.response = response;
    }

    @Override
    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> result) {
        if (result.isSuccessful()) {
            response.onSuccess();
            return;
        }

        final String errorBody = CallbackWithReturn.readErrorBody(result);
        Logger.e(TAG, "Request to " + call.request().url() + " failed. HTTP " + result.code() + ": " + errorBody);
        response.onFail(errorBody);
    }

    @Override
    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        Logger.e(TAG, "Request to " + call.request().url() + " failed", t);
        response.onFail(CallbackWithReturn.getFailureMessage(t));
    }

    public interface CallbackResponse {

        void onSuccess();

        void onFail(String error);
    }
}
