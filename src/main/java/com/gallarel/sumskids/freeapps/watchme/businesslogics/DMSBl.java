/*
 * Builds GET URLs for two paged list endpoints under DMSConstants.BASE_URL. Each URL is sent
 * through the shared ConnectionManager overload that shows a progress dialog, with the URL itself
 * used as the request tag. Both requests ask for at most 25 items per page and pass next as
 * pageToken.
 */
package com.gallarel.sumskids.freeapps.watchme.businesslogics;

import android.content.Context;

import com.android.volley.Request;
import com.gallarel.sumskids.freeapps.watchme.Constants.DMSConstants;
import com.gallarel.sumskids.freeapps.watchme.Interface.VolleyResponse;
import com.gallarel.sumskids.freeapps.watchme.manager.ConnectionManager;

public class DMSBl {
    public static void PLAY_LIST_VIDEOS(Context context, String id, String next,VolleyResponse vr){
        // id and next are concatenated into the query as they are. A null next becomes the text
        // "null", and spaces become %20 only inside the called overload.
        String serverURL = DMSConstants.BASE_URL + "playlistItems?part=snippet&maxResults=25&playlistId="+id+"&pageToken="+next+"&key=YOUR_API_KEY";
        ConnectionManager.getInstance().volleyRequest(context, serverURL, Request.Method.GET, serverURL, vr);

    }
    public static void CHANNEL_PLAY_LIST(Context context, String next, VolleyResponse vr){
        // The channel id is fixed in the URL, so only the page token changes between calls.
        String serverURL = DMSConstants.BASE_URL + "playlists?part=snippet&maxResults=25&pageToken="+next+"&channelId=UCQArEVCZOcUymr4xeHruCvg&key=YOUR_API_KEY";
      ConnectionManager.getInstance().volleyRequest(context, serverURL, Request.Method.GET, serverURL, vr);
    }




}
