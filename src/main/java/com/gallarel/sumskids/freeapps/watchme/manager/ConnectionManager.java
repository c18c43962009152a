/*
 * Sends HTTP string requests through the app-wide Volley queue held by AppController. Each request
 * gets a single attempt with a fixed timeout, and results go to a VolleyResponse callback. Every
 * request method first checks isNetworkAvailable. When offline, only the five-argument
 * volleyRequest shows a toast, and the others send nothing and call back nothing. The two
 * overloads that take params check the JSON "error" field before calling onResponse, and the
 * five-argument overload only requires valid JSON. The instance also keeps a status message that
 * is copied into DMSConstants.statusMessage.
 */
package com.gallarel.sumskids.freeapps.watchme.manager;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gallarel.sumskids.freeapps.watchme.Constants.DMSConstants;
import com.gallarel.sumskids.freeapps.watchme.Interface.VolleyResponse;
import com.gallarel.sumskids.freeapps.watchme.Views.MBProgressDialog;
import com.gallarel.sumskids.freeapps.watchme.app.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A single shared instance that sends Volley string requests. Most variants show a progress
 * dialog, and each forwards a response to onResponse only when it passes its own checks, and
 * else to onErrorResponse.
 */
public class ConnectionManager {


    /**
     * statusMsg is written only through setStatusMsg, which keeps it equal to
     * DMSConstants.statusMessage.
     */
    private String statusMsg;
    private int responseStatus;


    /**
     * Created by getInstance on its first call and kept in this static field for reuse.
     */
    private static ConnectionManager instance = null;


    public String getStatusMsg() {
        return statusMsg;
    }

    /**
     * The same text is also written to the static DMSConstants.statusMessage, so code reading that
     * field sees the latest message.
     */
    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
        DMSConstants.statusMessage = statusMsg;
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;

    }

    /**
     * Returns true as soon as any reported network is CONNECTED. A missing ConnectivityManager, a
     * null array, or no connected entry all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * params go out through getParams(), which Volley uses as the body for POST and PUT.
     * onResponse runs only when the JSON field "error" reads "0", ignoring case. Any other value,
     * or a body lacking "error" or "message", goes to onErrorResponse.
     */
    public void volleyRequest(final Context context, String url, int method, String tag, final HashMap<String, String> params, final VolleyResponse volleyResponse) {


        // Prefixing "" turns a null tag or URL into the text "null" rather than throwing here.
        String requestTag = "" + tag;
        String serverURl = "" + url;
        // When offline, no dialog, request or callback happens, so the caller gets no reply at
        // all.
        if (isNetworkAvailable(context)) {
            // The dialog is shown before queueing and dismissed in both listeners before the
            // callback runs.
            final MBProgressDialog progressDialog = new MBProgressDialog(context);
            progressDialog.show();

            final StringRequest serverRequest = new StringRequest(
                    method,
                    serverURl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject userJsonObject = new JSONObject(response);
                                String status = userJsonObject.getString("error");
                                String message = userJsonObject.getString("message");
                                // With {"error":"0","message":"ok"}, the raw body goes to
                                // onResponse. With {"error":"1","message":"Bad id"}, the callback
                                // gets a VolleyError whose message is Bad id.
                                if(status.equalsIgnoreCase("0")) {

                                    volleyResponse.onResponse(response);

                                } else {
                                    volleyResponse.onErrorResponse(new VolleyError(message));
                                }

                            } catch (Exception ex) {

                                // The try block also wraps volleyResponse.onResponse, so an
                                // exception thrown by the caller's own handler ends up here too.
                                // It is then reported as a ParseError.
                                ex.printStackTrace();
                                volleyResponse.onErrorResponse(new ParseError(ex));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            volleyResponse.onErrorResponse(error);

                        }
                    }) {

                protected Map<String, String> getParams() {
                    return params;
                }

            };
            // This is a 30000 ms socket timeout. With 0 retries there is only one attempt, so a
            // server slower than 30 s produces a TimeoutError through the error listener.
            int MY_SOCKET_TIMEOUT_MS = 30000;

            RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            serverRequest.setRetryPolicy(policy);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(serverRequest, requestTag);


        }

    }


    /**
     * Spaces in the URL become %20 before sending, and other characters are left unchanged. This
     * overload sets no params, so nothing goes into getParams. When offline, it shows a toast
     * instead of sending.
     */
    public void volleyRequest(final Context context, String serverURl, int method, String tag, final VolleyResponse volleyResponse) {

        String requestTag = "" + tag;
        // For example, "a b" becomes "a%20b". replace is called on serverURl directly, with no ""
        // prefix, so a null URL throws here.
        serverURl = serverURl.replace(" ", "%20");
        if (isNetworkAvailable(context)) {

            // This dialog is dismissed on both success and error. A body that fails to parse also
            // closes it, and goes to onErrorResponse.
            final ACProgressFlower progressDialog = new ACProgressFlower.Builder(context)
                    .direction(100)
                    .bgColor(Color.WHITE)
                    .themeColor(Color.parseColor("#001f7b"))
                    .fadeColor(Color.parseColor("#FFA947")).build();
            progressDialog.show();

            final StringRequest strRequest = new StringRequest(
                    method,
                    serverURl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String reponse) {

                            progressDialog.dismiss();
                            try {
                                // Only pass on responses that parse as JSON
                                JSONObject userJsonObject = new JSONObject(reponse);
                                // The parsed object is only a validity check. onResponse receives
                                // the original string, so callers parse it again.
                                volleyResponse.onResponse(reponse);
                            } catch (Exception ex) {

                                // As in the other overloads, an exception from the caller's
                                // onResponse also lands here and is reported as a ParseError.
                                ex.printStackTrace();
                                volleyResponse.onErrorResponse(new ParseError(ex));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Here the callback runs before the dialog closes, which is the
                            // reverse of the success path.
                            volleyResponse.onErrorResponse(error);
                            progressDialog.dismiss();
                        }
                    });

            // At 60 s, this timeout is twice that of the other methods, and there is still only
            // one attempt.
            int MY_SOCKET_TIMEOUT_MS = 60000;

            RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strRequest.setRetryPolicy(policy);

            AppController.getInstance().addToRequestQueue(strRequest, requestTag);

        } else {
            // This is the only offline branch that informs the user. volleyResponse is not called.
            Toast.makeText(context,"Please Check your Internet Connection...",Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Follows the same steps but shows no dialog. When offline, it returns without a toast or
     * callback. Spaces in the URL are encoded as %20.
     */
    public void volleyRequestWithoutDialog(final Context context, String url, int method, String tag, final VolleyResponse volleyResponse) {

        String requestTag = "" + tag;
        String serverURl = "" + url;
        serverURl = serverURl.replace(" ", "%20");
        if (isNetworkAvailable(context)) {

            final StringRequest strRequest = new StringRequest(
                    method,
                    serverURl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String reponse) {

                            try {


                                // Forwarded whenever the body is a JSON object that has both
                                // "error" and "message", whatever their values. getString throws
                                // if either key is absent, and the response then goes to
                                // onErrorResponse.
                                JSONObject userJsonObject = new JSONObject(reponse);
                                String errorStatus = userJsonObject.getString("error");
                                String message = userJsonObject.getString("message");
                                volleyResponse.onResponse(reponse);


                                if (errorStatus.equalsIgnoreCase("false")) {


                                }
                            } catch (Exception ex) {

                                ex.printStackTrace();
                                // Exceptions thrown by the caller's onResponse are also caught and
                                // reported as a ParseError.
                                volleyResponse.onErrorResponse(new ParseError(ex));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // There is no dialog to close, so Volley's error is passed straight
                            // through.
                            volleyResponse.onErrorResponse(error);
                        }
                    });

            // The timeout is 30 s with a single attempt, the same as the params overloads.
            int MY_SOCKET_TIMEOUT_MS = 30000;

            RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strRequest.setRetryPolicy(policy);

            AppController.getInstance().addToRequestQueue(strRequest, requestTag);

        }

    }



    /**
     * Works like the params overload and also returns the given headers map from getHeaders. On a
     * Volley error it forwards the error, closes the dialog, and then shows a server-down toast.
     * When offline it does nothing.
     */
    public void volleyRequest(final Context context, String url, int method, String tag, final HashMap<String, String> params, final HashMap<String, String> headers, final VolleyResponse volleyResponse) {

        String requestTag = "" + tag;
        String serverURl = "" + url;
        if (isNetworkAvailable(context)) {
            final MBProgressDialog progressDialog = new MBProgressDialog(context);
            progressDialog.show();

            final StringRequest serverRequest = new StringRequest(
                    method,
                    serverURl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject userJsonObject = new JSONObject(response);
                                String status = userJsonObject.getString("error");
                                String message = userJsonObject.getString("message");
                                // The same rule as above: only an "error" of "0" reaches
                                // onResponse.
                                if(status.equalsIgnoreCase("0")) {

                                    volleyResponse.onResponse(response);

                                } else {
                                    // The text of the "message" field becomes the VolleyError's
                                    // message.
                                    volleyResponse.onErrorResponse(new VolleyError(message));
                                }

                            } catch (Exception ex) {

                                ex.printStackTrace();
                                volleyResponse.onErrorResponse(new ParseError(ex));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The callback runs first, then the dialog closes, and the toast is
                            // shown last.
                            volleyResponse.onErrorResponse(error);
                            progressDialog.dismiss();

                            showToast(context,"Server down at this time. Please try again.");
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    return headers;
                }


                // Volley encodes this map as the form body for POST and PUT requests.
                protected Map<String, String> getParams() {
                    return params;
                }

            };
            int MY_SOCKET_TIMEOUT_MS = 30000;

            RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            serverRequest.setRetryPolicy(policy);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(serverRequest, requestTag);


        }

    }

    /**
     * Shows a long toast. Its only caller is the error path of the headers overload.
     */
    private void showToast(Context context, String string) {
        Toast.makeText(context,string,Toast.LENGTH_LONG).show();
    }





}
