package com.gallarel.sumskids.freeapps.watchme.model;

/**
 * One category (a playlist of the channel): its id, title and image url.
 */
public class CategoriesListModel {

    private String id;
    private String title;
    private String url;

    public CategoriesListModel(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
