/*
 * Plays one video in a WebView above a list of the playlist's videos. Every list comes as an
 * Intent extra in matching index order, so one position picks both a row's title and its embed
 * url. The first url loaded is the one at the extra "position", and tapping a row loads that row's
 * url in the same WebView.
 */
package com.gallarel.sumskids.freeapps.watchme.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallarel.sumskids.freeapps.R;
import com.gallarel.sumskids.freeapps.watchme.adapters.DetailPageAdapter;

import java.util.ArrayList;

/**
 * Plays the video at the extra "position" above the playlist's videos. Tapping a row plays that
 * row's video.
 */
public class DetailPageActivity extends Activity {

    WebView webView;
    ArrayList<String> videoUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_page);
        Intent intent = getIntent();
        videoUrls = intent.getStringArrayListExtra("videoUrls");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load inside this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The caller must supply "videoUrls"; if "position" is missing, the first video plays.
        webView.loadUrl(videoUrls.get(intent.getIntExtra("position", 0)));

        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new DetailPageAdapter(this, intent.getStringArrayListExtra("titles"),
                intent.getStringArrayListExtra("descriptions"), videoUrls, intent.getStringArrayListExtra("thumbnails")));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                webView.loadUrl(videoUrls.get(position));
            }
        });
    }
}
