/*
 * Feeds a list of Final items to an AdapterView, turning each item into a moreapp_listitem row
 * with its getAppt text and an image loaded by Picasso from getScreenshot, with http upgraded to
 * https. The list is kept by reference, so its size at each getCount call decides how many rows
 * appear.
 */
package com.pelberel.dp.wallpaper.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelberel.dp.wallpaper.R;
import com.pelberel.dp.wallpaper.models.Final;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreAppAdapter extends BaseAdapter {

    private static final String TAG = "MoreAppAdapter";
    private Context context;
    private List<Final> listImages;
    private LayoutInflater mLayoutInflater;

    public MoreAppAdapter(Context context, List<Final> listImages) {
        this.context = context;
        this.listImages = listImages;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        Log.e(TAG, "getCount: " + listImages.size());
        return listImages.size();
    }

    @Override
    public Object getItem(int i) {
        return listImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is used as the item id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        View mView = mLayoutInflater.inflate(R.layout.moreapp_listitem, viewGroup, false);
        AppCompatImageView displayImage = mView.findViewById(R.id.iv_appicon1);
        AppCompatTextView appt = mView.findViewById(R.id.txt_fontname);

        displayImage.setVisibility(View.VISIBLE);
        appt.setVisibility(View.VISIBLE);

        Final app = listImages.get(position);

        //get image url
        String mediaUrl = app.getScreenshot();
        Log.e(TAG, "getView: " + mediaUrl);

        //this will set image  for each grid item
        appt.setText(app.getAppt());
        Picasso.get()
                .load(mediaUrl.replace("http://", "https://"))
                .into(displayImage);
        return mView;
    }
}
