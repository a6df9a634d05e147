/*
 * Builds a one-column list of other apps in code, fills it from a remote request, and opens an
 * app's link from a row tap or from its install button. onCreateView creates the GridView and
 * adapter around moreAppList; when online, it sends a request tagged "photo" with this fragment as
 * the receiver. onHttpGetResponse replaces the contents of moreAppList with the parsed getMoreApps
 * entries and refreshes the grid. Both click paths first try an ACTION_VIEW intent with flags,
 * then fall back to a plain one.
 */
package com.pelberel.dp.wallpaper.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelberel.dp.wallpaper.R;
import com.pelberel.dp.wallpaper.httprequest.PostRequestFragment;
import com.pelberel.dp.wallpaper.models.MoreApp;
import com.pelberel.dp.wallpaper.models.Response;
import com.pelberel.dp.wallpaper.utility.Connectivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreAppFragment extends Fragment implements PostRequestFragment.HttpGetResponsable {
/**
 * Shared with the adapter, which holds it as moreApps and also reads it directly. Each non-empty
 * response replaces its contents in place.
 */
private List<MoreApp> moreAppList = new ArrayList<>();
    private MoreAppsListAdapter moreAppsListAdapter;
    GridView gvmoreapps=null;

/**
 * The endpoint that onCreateView posts to, with empty parameters.
 */
String url ="https://moreapps.example//api";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Built in code with no layout resource. One stretched column and hidden scroll bars make
        // it look like a plain list.
        gvmoreapps =new GridView(getContext());
        gvmoreapps.setNumColumns(1);
        gvmoreapps.setHorizontalScrollBarEnabled(false);
        gvmoreapps.setVerticalScrollBarEnabled(false);
        gvmoreapps.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gvmoreapps.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_gridviewround));
        moreAppsListAdapter = new MoreAppsListAdapter(getContext(), moreAppList);
        gvmoreapps.setAdapter(moreAppsListAdapter);
        gvmoreapps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads moreAppList by position; this matches the adapter's order because both use
                // the same list.
                Uri uri = Uri.parse(moreAppList.get(i).getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the link as its own document in a separate task and keeps it out of the
                // history. If no activity matches, a plain ACTION_VIEW intent without these flags
                // is tried; when that finds none either, nothing opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(moreAppList.get(i).getUrl())));
                    } catch (ActivityNotFoundException notFound) {
                        notFound.printStackTrace();
                    }
                }
            }
        });
        // When offline, no request is sent and the list stays empty; nothing in this fragment
        // retries.
        if (Connectivity.isConnected(getContext())) {

            PostRequestFragment postRequestFragment= new PostRequestFragment(this);
            RequestParams requestParams =new RequestParams();
            // The "photo" tag is the only one onHttpGetResponse accepts.
            postRequestFragment.sendRequest(url, requestParams, "photo");
        }


        return gvmoreapps ;
    }


    /**
     * Request response
     *
     * @param jsonObject
     * @param httpurl
     */
    @Override
    public void onHttpGetResponse(JSONObject jsonObject, String httpurl) {
        try {

            if (httpurl.equals("photo")) {
                Response response = new Gson().fromJson(jsonObject.toString(), Response.class);
                if (response != null)
                {
                    // A null or empty response keeps the previous entries. clear and addAll keep
                    // the same list object, so the adapter sees the new data.
                    if (response.getMoreApps() != null && response.getMoreApps().size() > 0) {

                        moreAppList.clear();
                        moreAppList.addAll(response.getMoreApps());

                        if (moreAppList != null && moreAppList.size() > 0) {
                            moreAppsListAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }



        } catch (Exception e) {
            // A Gson failure happens before clear, so the old entries stay on screen.
            e.printStackTrace();
        }
    }




    /**
     * Inner class because getView reads moreAppList of the enclosing fragment, which is the
     * same list passed in as moreApps.
     */
    public class MoreAppsListAdapter extends BaseAdapter {
        private List<MoreApp> moreApps;
        private LayoutInflater mLayoutInflater;
        private Context context;


        public MoreAppsListAdapter(Context context, List<MoreApp> moreApps) {
            this.context = context;
            this.moreApps = moreApps;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return moreApps.size();
        }
        @Override
        public Object getItem(int i) {   return moreApps.get(i);     }

        @Override
        public long getItemId(int i) {      return i;       }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored.
            View itemView = mLayoutInflater.inflate(R.layout.more_app_layout, viewGroup, false);


            final Button btnInstall= itemView.findViewById(R.id.btn_install);

            final ImageView iv_appicon = itemView.findViewById(R.id.iv_appicon);

            final TextView txtname = itemView.findViewById(R.id.txt_name);

           final  RatingBar ratingBar = itemView.findViewById(R.id.ratingBar);

            final MoreApp moreApp = moreAppList.get(position);
            // The rate is cast to float for the RatingBar, and the icon URL is switched from http
            // to https before Picasso loads it.
            ratingBar.setRating((float)moreApp.getRate());
            txtname.setText(moreApp.getName());
            Picasso.get().load(moreApp.getImage().replace("http://","https://")).into(iv_appicon);

            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Uri uri = Uri.parse(moreApp.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        // Starts the activity through the context given to the adapter, using the
                        // same two-step fallback as the row click.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(moreApp.getUrl())));
                        } catch (ActivityNotFoundException notFound) {
                            notFound.printStackTrace();
                        }
                    }


                }
            });
            return itemView;
        }
    }

}
