/*
 * Every call here ends on the one queue from getRequestQueue. The JSON calls wrap the listener,
 * the id and an optional progress dialog in a JsonRequest; send shows the dialog before queuing
 * it, and the dialog is dismissed when the reply or the error is delivered. Uploads queue a
 * MultipartRequestOld with Volley's own listeners instead. The queue's Stack serves non-HTTP URLs
 * from local files and streams multipart bodies through countProgress, so progress follows the
 * bytes actually written.
 */
package com.sydetix.airtelkaraoke.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's API requests on one Volley queue. Relative API names are resolved against
 * {@link AppConfig#BASE_URL}. Replies are JSON objects, handed to the caller's
 * {@link ResponseListener} on the main thread with the caller's request id; a failed request or a
 * reply that is not a JSON object goes to onReqError.
 */
public class VolleyManager {

    /**
     * Created on first use and shared by all requests and by VolleyImageLoader.
     */
    private static RequestQueue requestQueue;

    static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the queue from holding on to an activity; Stack
            // replaces the default HTTP stack.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new Stack());
        }
        return requestQueue;
    }

    public static void makePostReq(int reqId, String api, ResponseListener<JSONObject> listener,
                                   Map<String, String> params, Map<String, String> headers) {
        // Uses the SpiceApp instance as context, so it needs SpiceApp.onCreate to have run, and it
        // never shows a progress dialog.
        send(SpiceApp.getInstance(), new JsonRequest(Request.Method.POST, url(api), params, headers, reqId, listener, null));
    }

    /**
     * With the default headers of {@code context}. {@code listener} is a {@code ResponseListener<JSONObject>}.
     */
    @SuppressWarnings("unchecked")
    public static void makePostReq(int reqId, String api, Object listener, Map<String, String> params,
                                   boolean showProgress, Context context) {
        // An object that does not implement ResponseListener fails here with a ClassCastException;
        // the JSONObject type argument is not checked.
        makePostReq(reqId, api, (ResponseListener<JSONObject>) listener, params, showProgress, context,
                RequestDataManager.getDefaultHeaderData(context));
    }

    public static void makePostReq(int reqId, String api, ResponseListener<JSONObject> listener, Map<String, String> params,
                                   boolean showProgress, Context context, Map<String, String> headers) {
        // showProgress has an effect only when context is an Activity that is not finishing;
        // otherwise progress returns null.
        send(context, new JsonRequest(Request.Method.POST, url(api), params, headers, reqId, listener,
                showProgress ? progress(context) : null));
    }

    /**
     * GET of {@code url} with {@code params} as its query string.
     */
    public static void makeGetRequest(int reqId, String url, ResponseListener<JSONObject> listener, Map<String, String> params,
                                      boolean showProgress, Context context, Map<String, String> headers, boolean shouldCache) {
        // For api "songs" with params {q=a b}, this yields BASE_URL + "songs?q=a%20b", with values
        // encoded by Uri.Builder.
        Uri.Builder builder = Uri.parse(url(url)).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        JsonRequest request = new JsonRequest(Request.Method.GET, builder.build().toString(), null, headers, reqId, listener,
                showProgress ? progress(context) : null);
        // Overrides the JsonRequest default, which caches every GET.
        request.setShouldCache(shouldCache);
        send(context, request);
    }

    /**
     * Multipart POST of {@code params} and one part per file (key = field name).
     *
     * @param mimeType type of the file parts; empty to guess it from each file's name
     */
    public static void uploadFile(Context context, int reqId, String url, HashMap<String, File> files, String mimeType,
                                  HashMap<String, String> params, HashMap<String, String> headers,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener,
                                  MultipartRequestOld.MultipartProgressListener progressListener) {
        MultipartRequestOld request = new MultipartRequestOld(url(url), headers, params, files, mimeType,
                listener, errorListener, progressListener);
        // The id is kept only as the request tag, for example for RequestQueue.cancelAll(tag);
        // results go to Volley's listeners, and no dialog is shown.
        request.setTag(reqId);
        getRequestQueue(context).add(request);
    }

    /**
     * Multipart POST of the user's number ("msisdn") and the photo ("profile_photo").
     */
    public static void uploadProfilePhoto(Context context, String msisdn, String url, File photo,
                                          Response.Listener<String> listener, Response.ErrorListener errorListener,
                                          MultipartRequestOld.MultipartProgressListener progressListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);
        HashMap<String, File> files = new HashMap<>();
        files.put("profile_photo", photo);
        // The empty mimeType makes the photo's type come from its file name; the headers also
        // carry this msisdn.
        getRequestQueue(context).add(new MultipartRequestOld(url(url), RequestDataManager.getDefaultHeaderData(context, msisdn),
                params, files, "", listener, errorListener, progressListener));
    }

    private static String url(String api) {
        // "subscription_packs" becomes BASE_URL + "subscription_packs"; full http or https URLs
        // pass through unchanged.
        return api.startsWith("http://") || api.startsWith("https://") ? api : AppConfig.BASE_URL + api;
    }

    private static void send(Context context, JsonRequest request) {
        if (request.progressDialog != null) {
            // Shown before queuing; only JsonRequest delivery dismisses it.
            request.progressDialog.show();
        }
        getRequestQueue(context).add(request);
    }

    private static ProgressDialog progress(Context context) {
        // A dialog needs a live activity window; without one the request runs with no dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.dialog_progress));
        // Not cancelable, so it stays until the reply or the error is delivered.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A request with form parameters whose reply must be a JSON object.
     */
    private static class JsonRequest extends Request<JSONObject> {
        private final Map<String, String> params;
        private final Map<String, String> headers;
        private final int reqId;
        private final ResponseListener<JSONObject> listener;
        final ProgressDialog progressDialog;

        JsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers, final int reqId,
                    final ResponseListener<JSONObject> listener, ProgressDialog progressDialog) {
            // No error listener is passed to Volley; errors reach the caller through the
            // deliverError override.
            super(method, url, null);
            this.params = params;
            this.headers = headers;
            this.reqId = reqId;
            this.listener = listener;
            this.progressDialog = progressDialog;
            // GETs are cached and POSTs are not, unless a caller such as makeGetRequest changes
            // it.
            setShouldCache(method == Method.GET);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Null params, as in GETs, make Volley send no form body.
            return params;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Volley gets an empty map when the caller gave no headers.
            return headers != null ? headers : new HashMap<String, String>();
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // A reply that is a JSON array or plain text throws JSONException and goes to
                // onReqError as a ParseError.
                return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // The dialog is removed before the listener runs, on both the success path and the
            // error path.
            dismissProgress();
            listener.onReqSuccess(reqId, response);
        }

        @Override
        public void deliverError(VolleyError error) {
            dismissProgress();
            listener.onReqError(reqId, error);
        }

        private void dismissProgress() {
            try {
                // isShowing skips a dialog that is already gone; dismissing one whose activity has
                // been destroyed throws IllegalArgumentException.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the screen that showed it is gone
            }
        }
    }

    /**
     * Volley's HTTP stack, which also reads local files (image paths) and sends multipart bodies
     * as a stream so that their progress is the real transfer.
     */
    private static class Stack extends HurlStack {
        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            String url = request.getUrl();
            // Normal network URLs take HurlStack's path; anything else is treated as a local file.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return super.executeRequest(request, additionalHeaders);
            }
            File file = new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
            // A fake 200 reply with no headers, the file's length and its stream; a missing file
            // throws FileNotFoundException, which fails the request.
            return new HttpResponse(HttpURLConnection.HTTP_OK, new ArrayList<com.android.volley.Header>(),
                    (int) file.length(), new FileInputStream(file));
        }

        @Override
        protected OutputStream createOutputStream(Request<?> request, HttpURLConnection connection, int length)
                throws IOException {
            if (request instanceof MultipartRequestOld) {
                // Fixed-length streaming sends bytes as they are written, instead of buffering the
                // whole body in the connection, so the counted progress matches what goes out.
                connection.setFixedLengthStreamingMode(length);
                return ((MultipartRequestOld) request).countProgress(super.createOutputStream(request, connection, length), length);
            }
            // Non-multipart bodies are written as HurlStack writes them.
            return super.createOutputStream(request, connection, length);
        }
    }
}
