/*
 * Binds one row per PlayListModel to the play_list_single_row layout: the title and description in
 * a font from the app assets, and a thumbnail that Picasso loads from the model's URL. Views are
 * looked up once when a row is first inflated and kept in a ViewHolder set as the row's tag. They
 * are fetched from that tag when the list recycles the row. No click handling is attached.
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
import com.gallarel.sumskids.freeapps.watchme.model.PlayListModel;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter implements Serializable {


    private LayoutInflater layoutInflater = null;
    private LayoutInflater inflater = null;
    Context context;

    ArrayList<PlayListModel> playListModelArrayList;

    /**
     * The list is held by reference, and both getCount and getView read it by position.
     */
    public PlayListAdapter(Context context, ArrayList<PlayListModel> playListModelArrayList) {
        this.context = context;
        this.playListModelArrayList = playListModelArrayList;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A size of zero gives an empty list. Otherwise getView receives positions 0 to size-1.
     */
    public int getCount() {
        return playListModelArrayList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position. Row data reaches the views
     * only through getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {

        public TextView tv_title, tv_detail;

        public ImageView img;


    }


    public View getView(int position, View convertView, ViewGroup parent) {


        View row = convertView;

        ViewHolder holder = null;

        // For a new row, the layout is inflated and its title, detail and image views are found
        // once and saved in the tag. A recycled row reuses that holder by casting the tag.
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


        // The model at this position supplies the title, the description and the image URL.
        final PlayListModel playListModel = playListModelArrayList.get(position);
        // The typeface is rebuilt from the asset on each bind and set on both text views.
        String fontPath = "fonts/ARLRDBD.TTF";
       Typeface tf = Typeface.createFromAsset(context.getAssets(),
                fontPath);
        holder.tv_title.setTypeface(tf);
        holder.tv_detail.setTypeface(tf);

        holder.tv_title.setText(playListModel.getTitle());
        holder.tv_detail.setText(playListModel.getDescription());
        String imgUrl = playListModel.getUrl();
        // place_holder shows while loading and remains when the load fails.
        Picasso.with(context).load(imgUrl)
                .error(R.drawable.place_holder)
                .placeholder(R.drawable.place_holder).into(holder.img);

        return row;
    }

}
