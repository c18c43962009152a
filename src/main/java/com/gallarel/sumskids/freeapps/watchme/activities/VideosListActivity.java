/*
 * Lists the videos of the playlist named by the "id" extra and opens DetailPageActivity on a
 * tapped row. loadVideos pages through DMSBl.PLAY_LIST_VIDEOS the same way the categories screen
 * pages through playlists. For each item it appends a PlayListModel row for the adapter and one
 * entry to each of four parallel string lists. On a tap, those lists go to the detail page
 * together with the tapped position, which works only while every list has one entry per row in
 * the same order.
 */
package com.gallarel.sumskids.freeapps.watchme.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.gallarel.sumskids.freeapps.R;
import com.gallarel.sumskids.freeapps.watchme.Interface.VolleyResponse;
import com.gallarel.sumskids.freeapps.watchme.adapters.PlayListAdapter;
import com.gallarel.sumskids.freeapps.watchme.businesslogics.DMSBl;
import com.gallarel.sumskids.freeapps.watchme.model.PlayListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The videos of the category whose id comes under the extra "id". Tapping a video opens the
 * detail page on it.
 */
public class VideosListActivity extends Activity {

    ArrayList<PlayListModel> playListModelArrayList = new ArrayList<>();
    /**
     * Parallel to playListModelArrayList: index i of each list describes row i, which is why one
     * loop pass adds to all five lists.
     */
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> videoUrls = new ArrayList<>();
    ArrayList<String> thumbnails = new ArrayList<>();
    PlayListAdapter playListAdapter;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Read before the first request because loadVideos sends it with every page; without the
        // extra, id stays null and is passed on as it is.
        id = getIntent().getStringExtra("id");
        playListAdapter = new PlayListAdapter(this, playListModelArrayList);
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(playListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(VideosListActivity.this, DetailPageActivity.class);
                intent.putStringArrayListExtra("titles", titles);
                intent.putStringArrayListExtra("descriptions", descriptions);
                intent.putStringArrayListExtra("videoUrls", videoUrls);
                intent.putStringArrayListExtra("thumbnails", thumbnails);
                // The row position serves directly as an index into the lists, so the list view
                // must get no header rows, which would shift positions.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        loadVideos("");
    }

    /**
     * Appends one page of the playlist's videos, then asks for the next one while the reply names it.
     */
    private void loadVideos(String next) {
        DMSBl.PLAY_LIST_VIDEOS(this, id, next, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONArray items = reply.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                        // Reuses the categories screen's lookup, so a video without a default
                        // thumbnail gets a null image url in its row and in the list sent to the
                        // detail page.
                        String thumbnail = CategoriesListActivity.thumbnailUrl(snippet);
                        playListModelArrayList.add(new PlayListModel(snippet.getString("title"), snippet.getString("description"), thumbnail));
                        titles.add(snippet.getString("title"));
                        descriptions.add(snippet.getString("description"));
                        videoUrls.add("https://www.youtube.com/embed/" + snippet.getJSONObject("resourceId").getString("videoId"));
                        thumbnails.add(thumbnail);
                    }
                    playListAdapter.notifyDataSetChanged();
                    // Same chaining as the categories screen: a page asks for the next one only
                    // after its rows are added.
                    if (reply.has("nextPageToken")) {
                        loadVideos(reply.getString("nextPageToken"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VideosListActivity.this, "Could not load the videos. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
