/*
 * Drives the three screens under Robolectric against YouTubeApiStub. Before each test, a data file
 * with one channel of 30 playlists is written to a temporary folder, the stub serves it and
 * DMSConstants.BASE_URL points at it; the stub stops after each test. start runs an activity
 * through its lifecycle and waits for its requests, and shown reads the text each list row
 * renders. The assertions therefore check what a screen displays, not its models.
 */
package com.gallarel.sumskids.freeapps.watchme.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallarel.sumskids.freeapps.R;
import com.gallarel.sumskids.freeapps.watchme.Constants.DMSConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import youtube.YouTubeApiStub;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private YouTubeApiStub api;

    /** The app's channel with 30 playlists, "Category 1" to "Category 30"; PL1 holds 30 videos. */
    @Before
    public void startApi() throws Exception {
        JSONArray playlists = new JSONArray();
        for (int p = 1; p <= 30; p++) {
            JSONArray videos = new JSONArray();
            // The p == 1 test in the loop condition gives videos to PL1 only; the other playlists
            // get an empty array, so asking for their items returns an empty page instead of a
            // JSONException.
            for (int v = 1; p == 1 && v <= 30; v++) {
                videos.put(new JSONObject().put("id", "video" + v).put("title", "Video " + v)
                        .put("description", "About " + v).put("thumbnail", "none.png"));
            }
            playlists.put(new JSONObject().put("id", "PL" + p).put("title", "Category " + p)
                    .put("thumbnail", "none.png").put("videos", videos));
        }
        File data = folder.newFile("channel.json");
        // The stub reads this shape: a channel id mapped to its array of playlists.
        String json = new JSONObject().put("UCQArEVCZOcUymr4xeHruCvg", playlists).toString();
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        api = new YouTubeApiStub(data.getPath());
        // BASE_URL is static, so every screen built later in the test requests from this stub; the
        // next test's setup sets it again.
        DMSConstants.BASE_URL = api.baseUrl();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    private static List<String> numbered(String prefix) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            texts.add(prefix + i);
        }
        return texts;
    }

    private static List<String> shown(Activity activity, int textViewId) {
        ListView list = activity.findViewById(R.id.list);
        List<String> texts = new ArrayList<>();
        // getView runs with no recycled view, so each row is inflated fresh and shows exactly what
        // the adapter binds at index i.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.awaitRequests();
        return activity;
    }

    @Test
    public void launcherShowsEveryPlaylistAcrossPages() throws Exception {
        // Matching all 30 titles in order checks both that paging reaches the last page and that
        // pages are appended in reply order.
        assertEquals(numbered("Category "), shown(start(CategoriesListActivity.class, null), R.id.tv_title));
    }

    @Test
    public void offlineLauncherShowsNoRowAndTheToast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, no request reaches the stub; the expected toast is not one of
        // the screens' own messages.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertEquals(0, shown(start(CategoriesListActivity.class, null), R.id.tv_title).size());
        assertEquals("Please Check your Internet Connection...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorRepliesTellTheUser() throws Exception {
        // PLnone belongs to no channel, so the stub answers playlistItems with 404, and the
        // screen's error toast must follow.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), VideosListActivity.class).putExtra("id", "PLnone");
        assertEquals(0, shown(start(VideosListActivity.class, unknown), R.id.tv_title).size());
        assertEquals("Could not load the videos. Please try again.", ShadowToast.getTextOfLatestToast());

        // Under the gone/ prefix no path matches, so every request gets 404 notFound.
        DMSConstants.BASE_URL = api.baseUrl() + "gone/";
        assertEquals(0, shown(start(CategoriesListActivity.class, null), R.id.tv_title).size());
        assertEquals("Could not load the categories. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedCategoryListsItsVideosAndATappedVideoPlays() throws Exception {
        CategoriesListActivity categories = start(CategoriesListActivity.class, null);
        ListView categoryList = categories.findViewById(R.id.list);
        // The categories screen sets no item listener, so the click goes to the row view itself,
        // and the next started activity is whatever that row's own handler launched.
        categoryList.getAdapter().getView(0, null, categoryList).performClick();

        VideosListActivity videos = start(VideosListActivity.class, shadowOf(categories).getNextStartedActivity());
        assertEquals(numbered("Video "), shown(videos, R.id.tv_title));
        assertEquals(numbered("About "), shown(videos, R.id.tv_detail));

        // Index 4 is the fifth row, so the player must load video5; index 7 later gives video8.
        shadowOf((ListView) videos.findViewById(R.id.list)).performItemClick(4);
        DetailPageActivity detail = start(DetailPageActivity.class, shadowOf(videos).getNextStartedActivity());
        WebView player = detail.findViewById(R.id.web_view);
        assertEquals("https://www.youtube.com/embed/video5", shadowOf(player).getLastLoadedUrl());
        // The detail list shows the same 30 titles, so the lists reached it whole through the
        // Intent.
        assertEquals(numbered("Video "), shown(detail, R.id.tv_title));

        shadowOf((ListView) detail.findViewById(R.id.list)).performItemClick(7);
        assertEquals("https://www.youtube.com/embed/video8", shadowOf(player).getLastLoadedUrl());
    }
}
