/*
 * Shows one list row per CategoriesListModel, with its title in a font loaded from the app assets
 * and an image that Picasso fetches from the model's URL. getView inflates a row only when the
 * list has none to recycle. It finds the row's two views once, keeps them in a ViewHolder stored
 * as the row's tag, and reads that holder back for recycled rows. Tapping a row opens
 * VideosListActivity and passes the model's id as the "id" extra. The list given to the
 * constructor is held by reference and read by position on each call.
 */
package com.gallarel.sumskids.freeapps.watchme.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallarel.sumskids.freeapps.R;
import com.gallarel.sumskids.freeapps.watchme.activities.VideosListActivity;
import com.gallarel.sumskids.freeapps.watchme.model.CategoriesListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoriesListAdapter extends BaseAdapter {


    private LayoutInflater layoutInflater = null;
    private LayoutInflater inflater = null;
    Context context;

    ArrayList<CategoriesListModel> categoriesListModelArrayList;

    /**
     * context is kept for three uses: reading the font asset, giving Picasso a context, and
     * starting the video list activity when a row is tapped.
     */
    public CategoriesListAdapter(Context context, ArrayList<CategoriesListModel> categoriesListModelArrayList) {
        this.context = context;
        this.categoriesListModelArrayList = categoriesListModelArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The row count is the list size, so an empty list shows no rows. Positions passed to getView
     * therefore run from 0 to size-1.
     */
    public int getCount() {
        return categoriesListModelArrayList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position. Rows are bound straight
     * from the list inside getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps a row's views so that a recycled row skips findViewById.
     */
    class ViewHolder {

        public TextView tv_title;
        public ImageView img;


    }


    public View getView(int position, View convertView, ViewGroup parent) {


        View row = convertView;

        ViewHolder holder = null;

        // convertView is null only when there is no row to reuse. The layout is then inflated
        // without a parent, and its views are looked up once and saved with setTag. The cast in
        // the else branch depends on every recycled row carrying this holder.
        if (convertView == null) {
            row = inflater.inflate(R.layout.category_list_single_row, null);
            holder = new ViewHolder();
            holder.tv_title = row
                    .findViewById(R.id.tv_title);

            holder.img = row.findViewById(R.id.img);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        final CategoriesListModel categoriesListModel = categoriesListModelArrayList.get(position);
        String fontPath = "fonts/ARLRDBD.TTF";
        // The typeface is built from the asset file on every bind, for new and recycled rows
        // alike.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                fontPath);
        holder.tv_title.setTypeface(tf);


        holder.tv_title.setText(categoriesListModel.getTitle());
        String imgUrl = categoriesListModel.getUrl();
        // place_holder shows while the image loads and stays if the load fails. Calling into() on
        // a recycled ImageView replaces any earlier pending load for that view.
        Picasso.with(context).load(imgUrl)
                .error(R.drawable.place_holder)
                .placeholder(R.drawable.place_holder).into(holder.img);


        // A fresh listener is set on each bind and replaces the previous one, so a recycled row
        // opens the category it now shows. categoriesListModel is final so that this anonymous
        // class can capture it.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = categoriesListModel.getId();
                Intent intent = new Intent(context, VideosListActivity.class);
                intent.putExtra("id",id);
                context.startActivity(intent);

            }

        });

        return row;
    }

}
