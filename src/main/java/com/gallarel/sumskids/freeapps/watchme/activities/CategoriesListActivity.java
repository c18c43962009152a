/*
 * Shows the channel's playlists as rows. onCreate binds an adapter to a list that the activity
 * owns, then loadCategories asks DMSBl for the first page. Each reply's items become
 * CategoriesListModel rows, which are appended to that list before the adapter is told to redraw.
 * A nextPageToken in the reply starts the next request with that token, so pages arrive one after
 * another until a reply carries no token. A failed request shows a toast and ends the chain.
 * VideosListActivity also uses thumbnailUrl to read a snippet's image.
 */
package com.gallarel.sumskids.freeapps.watchme.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.gallarel.sumskids.freeapps.R;
import com.gallarel.sumskids.freeapps.watchme.Interface.VolleyResponse;
import com.gallarel.sumskids.freeapps.watchme.adapters.CategoriesListAdapter;
import com.gallarel.sumskids.freeapps.watchme.businesslogics.DMSBl;
import com.gallarel.sumskids.freeapps.watchme.model.CategoriesListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher screen: the channel's playlists, one category per row.
 */
public class CategoriesListActivity extends Activity {

    /**
     * Shared by reference with the adapter, so rows are added here and the adapter only needs
     * notifyDataSetChanged.
     */
    ArrayList<CategoriesListModel> categoriesListModelArrayList = new ArrayList<>();
    CategoriesListAdapter categoriesListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        categoriesListAdapter = new CategoriesListAdapter(this, categoriesListModelArrayList);
        ((ListView) findViewById(R.id.list)).setAdapter(categoriesListAdapter);
        // The first request passes an empty token; each later call passes the previous reply's
        // nextPageToken.
        loadCategories("");
    }

    /**
     * Appends one page of playlists, then asks for the next one while the reply names it.
     */
    private void loadCategories(String next) {
        DMSBl.CHANNEL_PLAY_LIST(this, next, new VolleyResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONArray items = reply.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                        categoriesListModelArrayList.add(new CategoriesListModel(items.getJSONObject(i).getString("id"),
                                snippet.getString("title"), thumbnailUrl(snippet)));
                    }
                    categoriesListAdapter.notifyDataSetChanged();
                    // Each page asks for the next one only after its own rows are added, so rows
                    // keep reply order; a reply with nextPageToken "5" leads to
                    // loadCategories("5").
                    if (reply.has("nextPageToken")) {
                        loadCategories(reply.getString("nextPageToken"));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CategoriesListActivity.this, "Could not load the categories. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The default thumbnail's url, or null (Picasso's placeholder) when the item has none.
     */
    static String thumbnailUrl(JSONObject snippet) throws JSONException {
        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        // A snippet with no thumbnails object, or with no default entry, gives null instead of
        // throwing; a default entry without a url still throws JSONException.
        return thumbnails == null || !thumbnails.has("default") ? null : thumbnails.getJSONObject("default").getString("url");
    }
}
