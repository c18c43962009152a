package com.gallarel.sumskids.freeapps.watchme.Interface;

import com.android.volley.VolleyError;

/**
 * The callback of ConnectionManager's requests.
 */
public interface VolleyResponse {

    void onResponse(String response);

    void onErrorResponse(VolleyError error);
}
