package com.gallarel.sumskids.freeapps.watchme.Constants;

public class DMSConstants {

    /**
     * The last status message set through ConnectionManager.setStatusMsg.
     */
    public static String statusMessage;

    /**
     * Where DMSBl's URLs start: the YouTube Data API v3, unless a run points it elsewhere.
     */
    public static String BASE_URL = "https://www.googleapis.com/youtube/v3/";
}
