package com.gallarel.sumskids.freeapps.watchme.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.gallarel.sumskids.freeapps.R;
import com.gallarel.sumskids.freeapps.watchme.Constants.DMSConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import youtube.YouTubeApiStub;

/**
 * The app's start here (README): the YouTube Data API stand-in serves the data file named by
 * -Dyoutube.data, DMSConstants points the app at it, and the launcher screen runs under
 * Robolectric. Prints the rows the screen shows, one a line: title, image url.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        YouTubeApiStub api = new YouTubeApiStub(System.getProperty("youtube.data", "stubs/youtube/channel.json"));
        DMSConstants.BASE_URL = api.baseUrl();
        CategoriesListActivity activity = Robolectric.buildActivity(CategoriesListActivity.class).setup().get();
        awaitRequests();
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
            System.out.println(title.getText() + "\t" + activity.categoriesListModelArrayList.get(i).getUrl());
        }
        api.stop();
    }

    /** Runs the main looper until no request's progress dialog is left showing. */
    public static void awaitRequests() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("requests still running");
    }
}
