/*
 * Sends a JSON string as a POST body through Volley and parses the reply into a JSONObject for the
 * success listener. Before sending, getHeaders adds two fixed headers. When the session holds both
 * keys, it also adds the public key and a freshly BCrypt-hashed secret. When a response arrives,
 * parseNetworkResponse reports the status, body and construction time to analytics and then
 * decodes the bytes. Decoding or JSON failures reach the error listener as ParseError instead of
 * the success listener.
 */
package com.norrerex.app.service;

import org.mindrot.jbcrypt.BCrypt;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norrerex.app.analytics.NorreRexAnalytics;
import com.norrerex.app.model.Session;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Deprecated
public class InspectionSyncRequest extends Request<JSONObject> {

    private static final String TAG               = "InspectionSyncRequest";
    private static final String PROTOCOL_CHARSET  = "utf-8";
    /**
     * Resolves to "application/json; charset=utf-8", the Content-Type Volley sends along with the
     * body.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private String                           mRequestBody;
    private Response.Listener<JSONObject>    listener;

    private Session  session;
    /**
     * Captured once in the constructor, so the time handed to analytics counts queue waiting as
     * well as the network round trip.
     */
    private final long creationTime;

    public InspectionSyncRequest(final Session session,
                                 String url,
                                 String requestBody,
                                 Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener ) {
        super(Method.POST, url, errorListener);
        this.session = session;
        this.listener = listener;
        this.mRequestBody = requestBody;
        this.creationTime = System.currentTimeMillis();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            if(response!=null) {
                NorreRexAnalytics.requestResult(getUrl(), response.statusCode, response.data,
                                                 this.creationTime);
            }
            // The charset comes from the response Content-Type header and falls back to utf-8 when
            // none is declared.
            String jsonString = new String(response.data,
                                           HttpHeaderParser.parseCharset(response.headers,
                                                                              PROTOCOL_CHARSET));
            // Cache headers are parsed so Volley can store the entry; a body that is not a JSON
            // object raises JSONException, caught below.
            return Response.success(new JSONObject(jsonString),
                                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only after a successful parse; parse errors go to the error listener
        // instead.
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // LinkedHashMap keeps insertion order, so the logged name list follows the order in which
        // headers were added.
        Map<String, String> headerParams = new LinkedHashMap<>();
        String salt;
        headerParams.put("ios", "1");
        headerParams.put("api-mewe","1");
        try {
            // Without a session only the two fixed headers are sent.
            if(session != null) {
                final String key = session.getPublicKey();
                final String secret = session.getSecretKey();
                // Both credentials are required; if either is null the request goes out with only
                // the fixed headers, never a key without its hashed secret.
                if(key == null || secret == null) {
                    Log.i(TAG, headerParams.keySet().toString());
                    return headerParams;
                }
                headerParams.put("key", key);
                // A new salt on every call makes the secret header differ between requests even
                // for the same secret; cost 8 means 2^8 BCrypt rounds.
                salt = BCrypt.gensalt(8);
                headerParams.put("secret", BCrypt.hashpw(secret, salt));
            }
        }catch (IllegalStateException e){
            Log.i(TAG, headerParams.keySet().toString());
            return headerParams;
        }
        // Only header names are logged, credentials stay out of the log
        Log.i(TAG, headerParams.keySet().toString());
        return headerParams;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        byte[] responseBytes=null;
        try {
            Timber.d(mRequestBody);
            // A null body yields null bytes rather than an empty array.
            responseBytes = mRequestBody == null ? null: mRequestBody.getBytes(PROTOCOL_CHARSET);
        }catch (UnsupportedEncodingException uec){
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
        }
        return responseBytes;
    }
}
