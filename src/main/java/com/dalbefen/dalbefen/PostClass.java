package com.dalbefen.dalbefen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The app's HTTP client for the web service: posts the pairs form-encoded in UTF-8 and returns
 * the response body as text, or "" when the request fails.
 */
public class PostClass {

    /** Shown by the screens when a reply is missing or is not JSON. */
    public static final String CEVAP_YOK = "Sunucudan geçerli cevap alınamadı!";

    /**
     * timeout is in milliseconds and applies to both connect and read. The body is always written
     * whatever method is. An HTTP error status makes getInputStream throw, so that case also
     * returns "".
     */
    public String httpPost(String url, String method, List<NameValuePair> params, int timeout) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                // Pairs are joined as name=value&name=value, with each part encoded separately.
                if (body.length() > 0)
                    body.append('&');
                // A null value is sent empty.
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // Bytes are collected in 4 KB chunks and decoded only at the end, so a UTF-8 character
            // split across two chunks still comes out whole.
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                result.write(buffer, 0, n);
            in.close();
            connection.disconnect();
            return result.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
