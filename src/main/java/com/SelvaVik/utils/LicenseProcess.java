/*
 * Wraps HttpURLConnection for a GET to a full URL and a one-field form POST to URLString.WebURL
 * plus a method name. Both read the whole body through read, which also disconnects. Any
 * IOException becomes an empty answer, so callers cannot tell a failed request from an empty body.
 */
package com.SelvaVik.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Talks to the store server: a GET for a plain text, a POST of one form field to a web method at URLString.WebURL.
 */
public class LicenseProcess {

    /* GET url; the answer trimmed, "" when it fails */
    public static String UploadDataToServer(String url) {
        try {
            // Only this GET trims its answer; the POST answer comes back untrimmed.
            return read((HttpURLConnection) new URL(url).openConnection()).trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Builds one-key JSON text; for example, key productId with value 7 gives {"productId":"7"},
     * and a JSONException gives {}.
     */
    public static String convertDataToJSON(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /* POST the form field postreq=data to WebURL + method; the answer, "" when it fails */
    public static String GetDataFromServer(String postreq, String data, String method, boolean flag) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(URLString.WebURL + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // Only the value is URL-encoded; postreq is sent as it is, so it must already be a
                // valid form field name.
                out.write((postreq + "=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // An error status (400 or above) makes getInputStream throw, and that also ends as an
            // empty answer.
            return read(connection);
        } catch (IOException e) {
            return "";
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token; an empty body has no token and gives an empty string.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            // Disconnects even when reading throws.
            connection.disconnect();
        }
    }
}
