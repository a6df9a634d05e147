/*
 * Shows a two-column grid of image thumbnails for one tab, loads them over HTTP, and opens a
 * full-screen slider when one is tapped. onCreate reads the Tabs argument. onCreateView builds the
 * grid around listImages, then calls getShivaDP or getShivaWallpaper based on the tab name; both
 * hand this fragment to RequestMaker as the receiver. onHttpGetResponse adds the parsed images to
 * the same list the adapter holds, shuffles it and refreshes the grid. Because the fragment and
 * adapter share one list object, changes appear once notifyDataSetChanged runs.
 */
package com.pelberel.dp.wallpaper.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pelberel.dp.wallpaper.ImagesSliderActivity;
import com.pelberel.dp.wallpaper.MainActivity;
import com.pelberel.dp.wallpaper.R;
import com.pelberel.dp.wallpaper.httprequest.PostRequestFragment;
import com.pelberel.dp.wallpaper.httprequest.RequestMaker;
import com.pelberel.dp.wallpaper.models.Images;
import com.pelberel.dp.wallpaper.models.Response;
import com.pelberel.dp.wallpaper.models.Tabs;
import com.pelberel.dp.wallpaper.utility.Connectivity;
import com.pelberel.dp.wallpaper.views.JumpingBeans;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class DpImageFragment extends Fragment implements PostRequestFragment.HttpGetResponsable {

    private static final String TAG = "DpImageFragment";
    Tabs tabs;
    GridView gvDpImage;
    LinearLayout lnrmain;
    GvDpImageListAdapter gvDpImageListAdapter;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * The one list that the adapter reads and the slider receives. onCreateView clears it,
     * responses add to it, and responses and pull-to-refresh shuffle it in place.
     */
    private List<Images> listImages = new ArrayList<Images>();
    private List<Images> listImagesdubl = new ArrayList<Images>();
    private ProgressBar pb_loader;
    /**
     * Page value passed to both request methods; the loader is made visible only when it equals 1.
     */
    private int count = 1;

    /***
     * @param savedInstanceState
     * retains the instance and reads the tab from the arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so tabs and listImages, across configuration changes; onCreate
        // then does not run again, but onCreateView does.
        setRetainInstance(true);
        // The arguments must hold a Serializable Tabs under "tab"; with no arguments set,
        // getArguments returns null and this throws.
        tabs =  (Tabs) getArguments().getSerializable("tab");
    }


    /***
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view
     * sets up pull-to-refresh shuffling, the image grid and its click listener,
     * then loads the images for the tab
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_images, container, false);

        mySwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(listImages != null) {
                            // Shuffling reorders the same list object, so the adapter needs no new
                            // list; no request is made, so the refresh spinner is stopped at once.
                            gvDpImageListAdapter.notifyDataSetChanged();
                            Collections.shuffle(listImages);
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                        else {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );


        lnrmain = view.findViewById(R.id.lnrmain);

        gvDpImage = view.findViewById(R.id.gvDpImage);
        gvDpImage.setVisibility(View.VISIBLE);

        pb_loader = view.findViewById(R.id.pb_loader);
        // Tints the indeterminate spinner with colorPrimary; SRC_IN keeps the drawable's shape and
        // replaces only its colour.
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.VISIBLE);

        gvDpImage.setNumColumns(2);

        // Needed because a retained instance keeps the old list when the view is recreated, and
        // the request below appends to it; without the clear, a rotation would show every image
        // twice.
        listImages.clear();

        // The tab name becomes the adapter's tabName, which decides which image view a
        // cell uses.
        gvDpImageListAdapter = new GvDpImageListAdapter(getContext(), listImages, tabs.getTnm());
        gvDpImage.setAdapter(gvDpImageListAdapter);

        gvDpImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped position and the whole list in its current shuffled order, so
                // the slider opens on the same image. The list is an ArrayList, so the cast to
                // Serializable holds, but the Images elements must be serializable too.
                Intent intent = new Intent(getActivity(), ImagesSliderActivity.class);
                intent.putExtra("position", i);
                intent.putExtra("list", (Serializable) listImages);
                startActivity(intent);
            }
        });
        // The tab name is compared case-insensitively, so "dp" or "Wallpaper" also match. Any
        // other name sends no request and leaves the grid empty.
        if (tabs.getTnm().equalsIgnoreCase("DP")) {
            getShivaDP();
        } else if (tabs.getTnm().equalsIgnoreCase("WALLPAPER")) {
            getShivaWallpaper();

        }
        return view;
    }
    /***
     * requests the DP images when connected, otherwise hides the loader
     */
    public void getShivaDP()
    {
        // Connectivity is checked through the static MainActivity.mainActivity. When offline, the
        // loader is hidden and the grid stays empty; nothing here retries.
        if (Connectivity.isConnected(MainActivity.mainActivity)) {
            if(count==1) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            // The answer comes later through onHttpGetResponse on this fragment, which handles
            // only the "photo" and "wall" tags and hides the loader.
            new RequestMaker().doGetImages(this,  count);


        }
        else
        {
            pb_loader.setVisibility(View.GONE);
        }

    }
/**
 * Wallpaper counterpart of getShivaDP, using doGetImagesW with the same loader and connectivity
 * handling.
 */
public void  getShivaWallpaper()
{
    if (Connectivity.isConnected(MainActivity.mainActivity)) {
        if(count==1) {
            pb_loader.setVisibility(View.VISIBLE);
        }
        // Same flow as getShivaDP, including the count check and the offline branch.
        new RequestMaker().doGetImagesW(this,  count);


    }
    else
    {
        pb_loader.setVisibility(View.GONE);
    }

}
    /***
     * @param httpurl
     * @param jsonObject
     * parse json response
     * add images to the grid
     */
    @Override
    public void onHttpGetResponse(JSONObject jsonObject,  String httpurl) {
        Log.e(TAG, "onHttpPostResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        try {
            // The tag chooses the branch. Both branches parse the same Response shape and read
            // getFinal. Any other tag is ignored, but finally still hides the loader.
            if (httpurl.equals("photo")) {
                Response response = new Gson().fromJson(jsonObject.toString(), Response.class);
                if (response != null)
                {
                    // A null or empty getFinal leaves the grid unchanged. New images are appended
                    // and then the whole list, older ones included, is shuffled, so cells already
                    // on screen can change place.
                    if (response.getFinal() != null && response.getFinal().size() > 0) {
                        listImages.addAll(response.getFinal());
                        Collections.shuffle(listImages);
                        gvDpImageListAdapter.notifyDataSetChanged();
                    }
                }
            }
            else if(httpurl.equals("wall")){
                Response response = new Gson().fromJson(jsonObject.toString(), Response.class);
                if (response != null)
                {
                    if (response.getFinal() != null && response.getFinal().size() > 0) {
                        listImages.addAll(response.getFinal());
                        Collections.shuffle(listImages);
                        gvDpImageListAdapter.notifyDataSetChanged();
                    }
                }
            }


            } catch (Exception e) {
            // Any failure, such as JSON that does not fit Response, is printed and dropped; the
            // grid keeps what it already had.
            e.printStackTrace();
        } finally {
            // Runs after success, failure and unknown tags alike, so the loader does not stay up
            // once a response arrives.
            pb_loader.setVisibility(View.GONE);
        }
    }


    /***
     * Grid adapter showing DP or wallpaper thumbnails,
     * with jumping dots and a progress bar until each image loads
     */
    public  static class GvDpImageListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        /**
         * The same list object the fragment fills, not a copy, so getCount follows the fragment's
         * changes after notifyDataSetChanged.
         */
        private List<Images> listImages;
        private String tabName;
        private Context context;


        public GvDpImageListAdapter(Context context, List<Images> ListImages, String tabName) {
            this.context = context;
            this.listImages = ListImages;
            this.tabName = tabName;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public Object getItem(int i) {
            return listImages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it is not stable across shuffles.
            return i;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call and the recycled view is ignored, so settings
            // never carry over from another position.
            View itemView = mLayoutInflater.inflate(R.layout.listitem_images, viewGroup, false);
            RelativeLayout rlwall = itemView.findViewById(R.id.rlwall);
            rlwall.setVisibility(View.VISIBLE);
            final AppCompatImageView ivDpImage = itemView.findViewById(R.id.ivDpimage);
            final AppCompatImageView iwallpaper = itemView.findViewById(R.id.iwallpaper);
            final TextView txtjumpingdots = itemView.findViewById(R.id.txtjumpingdots);
            // Appends animated dots to the text view; they keep moving until an image callback
            // stops them.
            final JumpingBeans jumpingBeans = JumpingBeans.with(txtjumpingdots)
                    .appendJumpingDots()
                    .build();

            final ProgressBar progress_link = itemView.findViewById(R.id.progress);
            progress_link.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary),
                    PorterDuff.Mode.SRC_IN);

            // A tab name other than DP or WALLPAPER loads no image, and the dots and spinner keep
            // running.
            if (tabName.equalsIgnoreCase("DP")) {
                ivDpImage.setVisibility(View.VISIBLE);
                // The URL is switched from http to https before loading. Success and error are
                // handled the same way: both stop the dots and hide both indicators.
                Picasso.get().load(listImages.get(position).getScreenshot().replace("http://","https://")).into(ivDpImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        jumpingBeans.stopJumping();
                        txtjumpingdots.setVisibility(View.GONE);
                        progress_link.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        jumpingBeans.stopJumping();
                        txtjumpingdots.setVisibility(View.GONE);
                        progress_link.setVisibility(View.GONE);
                    }
                });

            } else if (tabName.equalsIgnoreCase("WALLPAPER")) {
                iwallpaper.setVisibility(View.VISIBLE);
                // Same as the DP branch, but the image goes into the wallpaper image view.
                Picasso.get().load(listImages.get(position).getScreenshot().replace("http://","https://")).into(iwallpaper, new Callback() {
                    @Override
                    public void onSuccess() {
                        jumpingBeans.stopJumping();
                        txtjumpingdots.setVisibility(View.GONE);
                        progress_link.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        jumpingBeans.stopJumping();
                        txtjumpingdots.setVisibility(View.GONE);
                        progress_link.setVisibility(View.GONE);

                    }
                });

            }


            return itemView;
        }


    }
}
