package com.gallarel.sumskids.freeapps.watchme.model;

/**
 * One video of a playlist: its title, description and image url.
 */
public class PlayListModel {

    private String title;
    private String description;
    private String url;

    public PlayListModel(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
