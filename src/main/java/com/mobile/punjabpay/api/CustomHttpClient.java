package com.mobile.punjabpay.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CustomHttpClient {

    private static final int TIMEOUT_MS = 30000;

    private CustomHttpClient() {
    }

    /** Sends the URL's query by post(); returns the body as text (the error body for a non-2xx reply, "" if none). */
    public static String executeHttpPost(String url) throws Exception {
        HttpURLConnection conn = post(new URL(url.replace(" ", "%20")));
        try {
            int code = conn.getResponseCode();
            InputStream in = (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                boolean first = true;
                while ((line = reader.readLine()) != null) {
                    if (!first) {
                        sb.append('\n');
                    }
                    sb.append(line);
                    first = false;
                }
            }
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Posts the URL's query as a form body to the URL without it, so that passwords and the other
     * values stay out of the request line that servers, proxies and caches log.
     */
    public static HttpURLConnection post(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getPath()).openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(url.getQuery() == null ? new byte[0] : url.getQuery().getBytes(StandardCharsets.UTF_8));
        }
        return conn;
    }
}
