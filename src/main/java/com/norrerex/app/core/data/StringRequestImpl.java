package com.norrerex.app.core.data;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.norrerex.app.analytics.NorreRexAnalytics;
import com.norrerex.app.model.Session;
import org.mindrot.jbcrypt.BCrypt;
import com.norrerex.app.util.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley string request that sends a JSON body, adds credential headers when logged in and reports
 * each response to analytics.
 */
public class StringRequestImpl extends StringRequest {
    private final static String TAG = "MyStringRequest";
    private final static String PROTOCOL_CHARSET = "utf-8";

    private final static String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private Session session;
    private Context context;
    private String body;

    /**
     * When false, parseNetworkResponse skips the analytics event.
     */
    public boolean isLogToAnalytics = true;

    public StringRequestImpl(Context context, int method, String url, String body, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.context = context;
        this.body = body;
    }

    public StringRequestImpl(Session session, int method, String url, String body, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.session = session;
        this.body = body;
    }

    //This is for Headers If You Needed
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Insertion order is kept so the fixed headers come first.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("ios", "1");
        headers.put("api-mewe", "1");

        try {
            // An IllegalStateException from here on is swallowed and the headers gathered so far
            // are sent.
            // A request made with a session sends that session's keys and reads no preferences.
            PreferenceHelper pref = session != null ? null : PreferenceHelper.getInstance(context);
            if (session != null || pref.isLoggedIn()) {
                String key = session != null ? session.getPublicKey() : pref.getPublicKey();
                String secret = session != null ? session.getSecretKey() : pref.getSecretKey();

                // Without both credentials the request goes out with the two fixed headers only.
                if (key == null || secret == null) {
                    Log.i(TAG, Arrays.asList(headers).toString());
                    return headers;
                }

                headers.put("key", key);

                // A fresh salt per call makes the hashed secret differ on every request; cost 8
                // means 2^8 bcrypt rounds.
                String salt = BCrypt.gensalt(8);
                String hashedPasswd = BCrypt.hashpw(secret, salt);

                headers.put("secret", hashedPasswd);
            }
        } catch (IllegalStateException ex) {
        }

        // Only the header names are logged, the credentials stay out of the log
        Log.i(TAG, Arrays.asList(headers.keySet()).toString());
        return headers;
    }

    /**
     * Returns the request body encoded as UTF-8, or null if there is none.
     */
    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return null;
        }
    }

    /**
     * Reports the response to analytics if enabled, then parses it as a string.
     *
     * @param response Response from the network
     * @return The parsed response
     */
    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(final NetworkResponse response) {
        if (isLogToAnalytics) {
            sendAnalytics(
                    getUrl(),
                    response.statusCode,
                    new String(response.data),
                    null
            );
        }
        // Analytics sees every response before it is parsed, with the data decoded using the
        // platform default charset.
        return super.parseNetworkResponse(response);
    }

    /**
     * Returns the JSON content type with the UTF-8 charset.
     */
    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    public void sendAnalytics(
            final String url,
            final int statusCode,
            final String message,
            final String body
    ) {
        String name = url
                .replace("http://", "")
                .replace("https://", "")
                .replace("/", "_");

        List<Object> params = new ArrayList<>();


        // Catch case when the url contains an id at the end of the url
        String[] nameSplit = name.split("_");
        if (nameSplit.length > 0) {
            try {
                // A numeric last segment moves into params: "h_items_7" gives name "h_items" and
                // "id=7". Any other last segment throws and leaves the name unchanged.
                int id = Integer.parseInt(nameSplit[nameSplit.length - 1]);
                // The cut starts at the underscore before the id.
                name = name.substring(0, name.lastIndexOf("_" + nameSplit[nameSplit.length - 1]));
                params.add("id=" + id);
            } catch (NumberFormatException ex) {
            }
        }

        // A body argument takes the place of the request's own body.
        if (body != null) {
            params.add(body);
        } else {
            // Catch case when the post body contains even more data
            byte[] postBody = getBody();
            if (postBody != null && postBody.length > 0) {
                String stringBody = new String(postBody);
                if (stringBody.length() > 0) {
                    params.add(stringBody);
                }
            }
        }

        // Some requests contain more parameters, but not in the body
        if (url.contains("?")) {
            String[] split = url.split(Pattern.quote("?"));

            // Only a query with two or more parameters resets the name to the part before "?" and
            // adds each pair; a single parameter stays in the name.
            if (split.length > 1 && split[1].contains("&")) {
                name = split[0];
                params.addAll(Arrays.asList(split[1].split(Pattern.quote("&"))));
            }
        }

        Map<String, Object> properties = new LinkedHashMap<>();

        properties.put("insResult", statusCode);
        properties.put("params", params);

        // A message that is not JSON, or an error result without errorMessage, throws here and the
        // event is sent without error_message.
        try {
            JSONObject messageObject = new JSONObject(message);

            if (messageObject.has("resultType") && messageObject.getString("resultType").equalsIgnoreCase("error")) {
                properties.put("error_message", messageObject.getString("errorMessage"));
            } else if (statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                properties.put("error_message", message);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        NorreRexAnalytics.newEvent(name, new HashMap<>()).with(properties).sendLog();
    }
}
