package br.com.welvitor.lib.retrofit.interceptor;

import androidx.annotation.NonNull;

import br.com.welvitor.lib.logger.Logger;
import br.com.welvitor.lib.network.Host;

import java.io.IOException;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the host selected in HostAlternator (its scheme, host and port replace
 * the request's; the path stays). When a host can't be reached (IOException), the next host of
 * the list is selected and the request is tried there, once per host; the last failure is thrown
 * when all have failed. With no host known, requests go where they were built for.
 * Subclasses adapt each request in beforeIntercept and read each response in afterIntercept.
 */
public abstract class RoundRobinInterceptor implements Interceptor {

    private static final String TAG = "RoundRobinInterceptor";

    public abstract Request beforeIntercept(Request request);

    public abstract void afterIntercept(Response response) throws IOException;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        final Request original = chain.request();
        final HostAlternator alternator = HostAlternator.gi();

        Host host = alternator.getHost();
        if (host == null) {
            final Response response = chain.proceed(beforeIntercept(original));
            afterIntercept(response);
            return response;
        }

        final int attempts = Math.max(1, alternator.getHosts().size());
        IOException failure = null;
        for (int attempt = 0; attempt < attempts && host != null; attempt++) {
            final Response response;
            try {
                response = chain.proceed(beforeIntercept(withHost(original, host)));
            } catch (IOException e) {
                if (chain.call().isCanceled()) {
                    throw e;
                }
                failure = e;
                Logger.e(TAG, "Host " + host.asBaseUrl() + " failed: " + e.getMessage());
                host = alternator.selectNextHost(host);
                continue;
            }
            afterIntercept(response);
            return response;
        }
        throw failure;
    }

    private static Request withHost(Request request, Host host) {
        final HttpUrl url = request.url()
                .newBuilder()
                .scheme(host.getScheme())
                .host(host.getHost())
                .port(host.getPort())
                .build();
        return request.newBuilder().url(url).build();
    }
}
