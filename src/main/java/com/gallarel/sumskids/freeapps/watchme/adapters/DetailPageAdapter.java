/*
 * Shows rows of title, description and thumbnail taken from parallel string lists, all read at the
 * same position. getView inflates the play_list_single_row layout only for a new row and caches
 * its three views in a ViewHolder kept as the row's tag. Recycled rows get their holder back from
 * that tag. Each bind sets a font loaded from the app assets on both text views and starts a
 * Picasso load of the thumbnail URL. No click listener is attached to rows here.
 */
package com.gallarel.sumskids.freeapps.watchme.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallarel.sumskids.freeapps.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailPageAdapter extends BaseAdapter implements Serializable {


    private LayoutInflater layoutInflater = null;
    private LayoutInflater inflater = null;
    Context context;
    ArrayList<String> titles;
    ArrayList<String> description;
    ArrayList<String> videoUrls;
    ArrayList<String> thumbnailsList;

    /**
     * The lists are held by reference. The same index in each list describes the same row, and
     * context is used for assets and Picasso.
     */
    public DetailPageAdapter(Context context, ArrayList<String> titles, ArrayList<String> description, ArrayList<String> videoUrls, ArrayList<String> thumbnailsList) {
        this.context = context;
        this.titles = titles;
        this.description = description;
        this.videoUrls = videoUrls;
        this.thumbnailsList =thumbnailsList;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The count comes from titles alone. description and thumbnailsList must be at least as long,
     * or getView throws. For example, with 5 titles and 4 thumbnails, getView at position 4 throws
     * IndexOutOfBoundsException.
     */
    public int getCount() {
        return titles.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the title, detail and image views of one row.
     */
    class ViewHolder {

        public TextView tv_title, tv_detail;

        public ImageView img;


    }


    public View getView(int position, View convertView, ViewGroup parent) {


        View row = convertView;

        ViewHolder holder = null;

        // When no row is offered for reuse, the layout is inflated and its three views are found
        // once and stored with setTag. Otherwise the cached holder is cast back from the tag.
        if (convertView == null) {
            row = inflater.inflate(R.layout.play_list_single_row, null);
            holder = new ViewHolder();
            holder.tv_title = row
                    .findViewById(R.id.tv_title);
            holder.tv_detail = row
                    .findViewById(R.id.tv_detail);

            holder.img = row.findViewById(R.id.img);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


           // The font file is read into a new Typeface on every bind and applied to both text
           // views.
           String fontPath = "fonts/ARLRDBD.TTF";
      Typeface tf = Typeface.createFromAsset(context.getAssets(),
                fontPath);
        holder.tv_title.setTypeface(tf);
        holder.tv_detail.setTypeface(tf);

        // All three values are read at the same position, which is why the lists must stay
        // aligned.
        holder.tv_title.setText(titles.get(position));
        holder.tv_detail.setText(description.get(position));
        String imgUrl = thumbnailsList.get(position);
        // The place_holder drawable shows during loading and stays if the URL fails to load.
        Picasso.with(context).load(imgUrl)
                .error(R.drawable.place_holder)
                .placeholder(R.drawable.place_holder).into(holder.img);

        return row;
    }

}
