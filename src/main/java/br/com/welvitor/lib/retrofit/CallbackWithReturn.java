package br.com.welvitor.lib.retrofit;

import androidx.annotation.NonNull;

import br.com.welvitor.lib.logger.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands a successful body to onSuccess. An HTTP error gives its raw error
 * body to the error body listener when there is one, otherwise to onFail; a call that got no
 * response (no connection, timeout, unreadable body) goes to onFail with the failure's message.
 */
public class CallbackWithReturn<T> implements Callback<T> {

    private static final String TAG = "CallbackWithReturn";

    private final CallbackResponse<T> response;
    private final OnErrorBodyListener onErrorBody;
    private final boolean silent;

    public CallbackWithReturn(CallbackResponse<T> response) {
        this(response, null);
    }

    public CallbackWithReturn(CallbackResponse<T> response, OnErrorBodyListener onErrorBody) {
        this(response, onErrorBody, false);
    }

    /**
     * silent: failures are not written to the log, for requests that are repeated in the background
     * (such as the status poll) and would fill the log files.
     */
    public CallbackWithReturn(CallbackResponse<T> response, boolean silent) {
        this(response, null, silent);
    }

    private CallbackWithReturn(CallbackResponse<T> response, OnErrorBodyListener onErrorBody, boolean silent) {
        this.response = response;
        this.onErrorBody = onErrorBody;
        this.silent = silent;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> result) {
        if (result.isSuccessful()) {
            response.onSuccess(result.body());
            return;
        }

        final String errorBody = readErrorBody(result);
        if (!silent) Logger.e(TAG, "Request to " + call.request().url() + " failed. HTTP " + result.code() + ": " + errorBody);
        if (onErrorBody != null) {
            onErrorBody.onErrorBody(errorBody);
        } else {
            response.onFail(errorBody);
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        if (!silent) Logger.e(TAG, "Request to " + call.request().url() + " failed", t);
        response.onFail(getFailureMessage(t));
    }

    /**
     * The raw error body, or "HTTP <code>" when the server sent none.
     */
    static String readErrorBody(Response<?> result) {
        final ResponseBody body = result.errorBody();
        if (body != null) {
            try {
                final String text = body.string();
                if (!text.isEmpty()) {
                    return text;
                }
            } catch (IOException e) {
                Logger.e(TAG, "Failed to read error body", e);
            }
        }
        return "HTTP " + result.code();
    }

    static String getFailureMessage(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    public interface CallbackResponse<T> {

        void onSuccess(T result);

        /**
         * Implementors that don't override this only get the failure logged.
         */
        default void onFail(String error) {
            Logger.e(TAG, "Unhandled request failure: " + error);
        }
    }

    /**
     * Receives the raw body of an HTTP error response.
     */
    public interface OnErrorBodyListener {
        void onErrorBody(String errorBody);
    }
}
