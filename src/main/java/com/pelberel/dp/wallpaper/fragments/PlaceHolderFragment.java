/*
 * Shows one full-size image in the slider, with share, save and set-wallpaper buttons that pass
 * this page's position back to ImagesSliderActivity. The url and position come from the fragment
 * arguments. Save and set-wallpaper become visible once Picasso finishes, whether the image loaded
 * or failed.
 */
package com.pelberel.dp.wallpaper.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelberel.dp.wallpaper.ImagesSliderActivity;
import com.pelberel.dp.wallpaper.R;
import com.pelberel.dp.wallpaper.views.CustomImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class PlaceHolderFragment  extends Fragment {
    private final static String TAG = "PlaceholderFragment";
    /**
     * Reassigned in onCreateView to the hosting activity, so both constructors end up with the
     * same reference; the cast fails if any other activity hosts this fragment.
     */
    private ImagesSliderActivity imagesSliderActivity;

    public PlaceHolderFragment(ImagesSliderActivity imagesSliderActivity) {

        this.imagesSliderActivity=imagesSliderActivity;
    }

    /**
     * Used when the system recreates the page; onCreateView then takes the activity it is in.
     */
    public PlaceHolderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView =inflater.inflate(R.layout.fragment_main2, container, false);
        imagesSliderActivity = (ImagesSliderActivity) getActivity();

        // The arguments must carry "url" and "position"; with no arguments set, getArguments
        // returns null and this throws.
        String url = getArguments().getString("url");
        final int  position=getArguments().getInt("position");
        AppCompatImageView imageView = rootView.findViewById(R.id.imageview);
        final   ProgressBar progressBar= rootView.findViewById(R.id.progress);
        final CustomImageView abtnshare = rootView.findViewById(R.id.abtnshare);
        final CustomImageView abtnsave = rootView.findViewById(R.id.abtnsave);
        final CustomImageView abtnsetwallpaper = rootView.findViewById(R.id.abtnsetwallpaper);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);
        // The URL is switched from http to https. On error, the buttons still appear even though
        // this view shows no image.
        Picasso.get().load(url.replace("http://","https://")).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                abtnsave.setVisibility(View.VISIBLE);
                abtnsetwallpaper.setVisibility(View.VISIBLE);
            }
            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
                abtnsave.setVisibility(View.VISIBLE);
                abtnsetwallpaper.setVisibility(View.VISIBLE);

            }
        });


        // Share gets no visibility change here, unlike save and set-wallpaper. Each button passes
        // only this page's position.
        abtnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imagesSliderActivity.setShare(position);

            }
        });

        abtnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesSliderActivity.setSave(position);
            }
        });

        abtnsetwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                imagesSliderActivity.setWall(position);



            }
        });



        return rootView;    }
}
