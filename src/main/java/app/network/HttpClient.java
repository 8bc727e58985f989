/*
 * Blocking HTTP POST helpers. post sends a string body as UTF-8 and returns the reply text,
 * throwing on any I/O error or non-200 status. postJson first turns an object into JSON, encrypts
 * it with CryptoUtil and sends the ciphertext as text/plain through post.
 */
package app.network;

import app.log.DebugLog;
import app.security.CryptoUtil;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    public static String post(String url, String content, String contentType) throws Exception {
        String finalRst;
        try {

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            // Timeouts are in milliseconds: 6 s to connect and 10 s for each read wait.
            con.setConnectTimeout(6000);
            con.setReadTimeout(10000);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestProperty("Content-Type", contentType);
            OutputStream output = con.getOutputStream();
            DebugLog.log("--> " + content + ", url: " + url);

            output.write(content.getBytes(StandardCharsets.UTF_8));
            // Reading the status code sends the request. Any status other than 200, including
            // other 2xx codes, throws before the body is read.
            if (con.getResponseCode() != 200) {

                throw new Exception(new Exception("response code is not 200"));
            }

            InputStream input = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));

            try {
                StringBuilder sb = new StringBuilder();

                String line;
                while((line = reader.readLine()) != null) {
                    // Each line gets a CRLF appended, so a reply "a\nb" comes back as "a\r\nb\r\n"
                    // and an empty body comes back as "".
                    sb.append(line).append("\r\n");

                }
                finalRst = sb.toString();
            } catch (IOException ex) {

                throw new Exception(ex);
            }

            try {
                reader.close();

            } catch (IOException e) {

                throw new Exception(e);
            }

            try {
                output.close();

            } catch (IOException e) {

                throw new Exception(e);
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    throw new Exception(e);

                }
            }

            con.disconnect();


        } catch (IOException ex) {

            throw new Exception(ex);

        }

        DebugLog.log("<--- " + finalRst + ", url: " + url);
        return finalRst;
    }

    public static String postJson(String url, Object to) throws Exception {

        String json;

        // A String is taken as ready-made JSON and is not serialised again; anything else goes
        // through Gson.
        if (to instanceof String) {
            json = (String) to;
        } else {
            Gson gson = new Gson();
            json = gson.toJson(to);
        }
        String ciphertext = CryptoUtil.encrypt(json);

	    // A null result from CryptoUtil.encrypt becomes an exception, which RetryRequest treats
	    // like a failed attempt and retries.
	    if (ciphertext == null) {
            throw new Exception(new Throwable("to post is null"));
        }

        return post(url, ciphertext, "text/plain");

    }
}
