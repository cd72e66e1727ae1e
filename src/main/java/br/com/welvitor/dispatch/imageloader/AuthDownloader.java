package br.com.welvitor.dispatch.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Image downloader that sends the headers given through
 * DisplayImageOptions.extraForDownloader (a Map of header name to value, e.g. the access-token
 * cookie) with every HTTP request, redirects included.
 */
public class AuthDownloader extends BaseImageDownloader {

    public AuthDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);

        // Options without a header map download without extra headers.
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> header : ((Map<?, ?>) extra).entrySet()) {
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
        }

        return connection;
    }
}
