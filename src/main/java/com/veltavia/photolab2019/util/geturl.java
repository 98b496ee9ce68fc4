/*
 * A minimal HTTP client. It builds a form body from name/value pairs, posts it over
 * HttpURLConnection, checks the status, reads the whole reply and parses it with org.json. Each
 * call opens and closes its own connection and keeps no state in the instance.
 */
package com.veltavia.photolab2019.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts a form to a URL and reads the reply as JSON.
 */
public class geturl {

    /**
     * Sends the params form-encoded in a POST body. An HTTP error status or a reply that is not a
     * JSON object throws.
     */
    public JSONObject makeHttpRequest(String url, List<param> params) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (param p : params) {
            // Puts '&' only between pairs. Params a=1 and b="x y" give a=1&b=x+y, and an empty
            // list gives an empty body.
            if (body.length() > 0) {
                body.append('&');
            }
            // Names and values are encoded separately, and String.valueOf turns a null value into
            // the text "null".
            body.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Checked before reading, so an error reply never reaches the JSON parser and the
            // message carries the status code.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            // Runs on every path, including the throws above, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
