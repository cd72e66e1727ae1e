package br.com.welvitor.dispatch.retrofit.interceptor;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.appdata.AppState;
import br.com.welvitor.dispatch.application.MWApplication;
import br.com.welvitor.lib.retrofit.interceptor.RoundRobinInterceptor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session cookie and source header to every request. On a 401 while a token is held, it
 * sends the user to sign-in, and it stores any new access_token received in Set-Cookie.
 */
public class MWInterceptor extends RoundRobinInterceptor {

    private static final String MW_SOURCE_HEADER_NAME = "mwSource";
    private static final String MW_SOURCE_HEADER_VALUE = "sentry-despacho";

    private static final String COOKIE_HEADER_NAME = "Cookie";
    private static final String ACCESS_TOKEN_COOKIE_NAME = "access_token";
    private static final String SET_COOKIE_HEADER_NAME = "Set-Cookie";

    private static final String KEEP_SESSION_JSON_MESSAGE_KEY = "message";

    @Override
    public Request beforeIntercept(final Request request) {

        final Request.Builder newRequestBuilder = request.newBuilder();
        newRequestBuilder.method(request.method(), request.body());

        // adiciona o access token no header se não for nulo
        if (AppState.getAccessToken() != null) {
            // addHeader appends, so a Cookie header already on the request is kept alongside this
            // one rather than replaced.
            newRequestBuilder.addHeader(COOKIE_HEADER_NAME, ACCESS_TOKEN_COOKIE_NAME + "=" + AppState.getAccessToken());
        }

        newRequestBuilder.addHeader(MW_SOURCE_HEADER_NAME, MW_SOURCE_HEADER_VALUE);

        return newRequestBuilder.build();
    }

    @Override
    public void afterIntercept(final Response response) throws IOException {

        // A 401 received before any token is stored causes no redirect.
        if (AppState.getAccessToken() != null && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {

            if (response.body() != null) {

                // peekBody copies the body without consuming it, so callers can still read the
                // response. Long.MAX_VALUE means the whole body is buffered with no size cap.
                final String errorResponse = response.peekBody(Long.MAX_VALUE).string();
                String messageResult = errorResponse;
                // caso o token do usuário não seja validado, faz o usuário entrar na tela de signin novamente

                // mensagem padrão do app
                final String messageDefaultApp = MWApplication.getAppContext().getResources().getString(R.string.all_session_expired);

                try {

                    // caso o body de resposta venha vazio coloca a mensagem padrão do app
                    if (errorResponse.isEmpty()) {

                        messageResult = messageDefaultApp;

                    } else {

                        // conversão do retorno de json para um objeto usando o Gson apenas para ser capaz
                        // de pegar a mensagem customizada
                        final Type gsonType = new TypeToken<JsonObject>() {
                        }.getType();

                        final Gson gson = new Gson();
                        // A body of the literal text null yields a null object and falls back to
                        // the default message.
                        final JsonObject errorObject = gson.fromJson(errorResponse, gsonType);

                        if (errorObject != null && errorObject.get(KEEP_SESSION_JSON_MESSAGE_KEY) != null
                                && errorObject.get(KEEP_SESSION_JSON_MESSAGE_KEY).isJsonPrimitive()) {
                            messageResult = errorObject.get(KEEP_SESSION_JSON_MESSAGE_KEY).getAsString();
                        } else {
                            messageResult = messageDefaultApp;
                        }
                    }

                } catch (JsonSyntaxException e) {
                    // caso haja algum erro de parser no JSON mantém o corpo da resposta como mensagem
                }

                // Redirects even when messageResult is still the raw body after a JSON parse
                // failure.
                MWApplication.goToSignInActivityWithMessage(messageResult);

            } else {

                MWApplication.goToSignInActivityWithMessage(MWApplication.getAppContext().getString(R.string.all_unexpected_error_message));
            }
        }

        // Runs for every response, including a 401 that has just triggered the redirect.
        String accessToken = null;

        // caso o retorno tenha cookie o access_token é atualizado
        if (!response.headers(SET_COOKIE_HEADER_NAME).isEmpty()) {

            // pega o access token
            for (String cookie : response.headers(SET_COOKIE_HEADER_NAME)) {

                // pega todo o texto a direita do carecter "="
                int startChar = cookie.indexOf("=") + 1;
                // pega todo o texto a esquerda do carecter ";"
                int endChar = cookie.indexOf(";");
                if (endChar < 0) {
                    endChar = cookie.length();
                }

                // The value is taken between the first "=" and the first ";", or the end of the
                // string. For example, "access_token=abc; Path=/" gives "abc". If several cookies
                // are named access_token, the last one wins.
                String cookieParam = cookie.substring(startChar, endChar);

                if (cookie.indexOf(ACCESS_TOKEN_COOKIE_NAME + "=") == 0) {
                    accessToken = cookieParam;
                }
            }
        }

        // atualiza o AppState
        if (AppState.getAccessToken() == null) {

            AppState.setAccessToken(accessToken);

        } else if (accessToken != null && !AppState.getAccessToken().equals(accessToken)) {

            AppState.setAccessToken(accessToken);
        }
    }
}
