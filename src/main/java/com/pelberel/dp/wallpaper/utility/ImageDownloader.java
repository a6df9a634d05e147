/*
 * Downloads an image URL on a background thread, decodes it to a Bitmap and writes it as a JPEG
 * file, returning the file path or null. The type given at construction picks the folder. SHARE
 * and WALLPAPER use the app's external files directory, and SAVE uses a folder named
 * SplashActivity.DIRECTORY_NAME under external storage. onPostExecute then passes the path to the
 * Context only when it is an ImagesSliderActivity.
 */
package com.pelberel.dp.wallpaper.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.pelberel.dp.wallpaper.ImagesSliderActivity;
import com.pelberel.dp.wallpaper.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String , Void , String > {
    private static final String TAG = "ImageDownloader";
    private Context context;
    private String type;

    public ImageDownloader(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    @Override
    protected String doInBackground(String... params) {

        Log.e(TAG, "doInBackground: ");
        try{
            // A null or empty URL returns null without any network access.
            if(params[0] != null && !params[0].equals("")) {
                URL url = new URL(params[0]);

                // A blocking stream read, allowed here because doInBackground runs off the main
                // thread.
                InputStream input = url.openConnection().getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                // Data that is not an image decodes to null: no file is written.
                if (myBitmap == null) return null;

                String finalURI = null;

                // type is compared case-sensitively, so "save" matches none of the branches.
                if(type.equals("SHARE")){
                    finalURI = context.getExternalFilesDir(null) + File.separator;
                }else if(type.equals("WALLPAPER")){
                    finalURI = context.getExternalFilesDir(null) + File.separator;
                }else if(type.equals("SAVE")){
                    finalURI = Environment.getExternalStorageDirectory().toString()
                            + File.separator + SplashActivity.DIRECTORY_NAME;

                    File f = new File(finalURI);
                    // mkdir creates only the last path level; an existing folder is left as is.
                    f.mkdir();
                    finalURI = finalURI + File.separator;
                }

                // Millisecond timestamp names such as 1234IMG_FD.jpeg differ between downloads
                // made in different milliseconds; a clash within the same millisecond is deleted
                // and replaced below.
                String finalFileName = System.currentTimeMillis() + "IMG_FD.jpeg";

                File file = new File(finalURI, finalFileName);

                if (file.exists()) file.delete();
                OutputStream out = new FileOutputStream(file);
                // Quality 100 is maximum JPEG quality.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                // The path is returned only after the stream is flushed and closed and the file is
                // found on disk.
                if(file.exists()){
                    Log.e(TAG, "doInBackground: existed");
                    return file.getPath();
                }else {
                    Log.e(TAG, "doInBackground: file not exists");
                    return null;
                }
            }else{
                return null;
            }
        }catch (Exception e){
            // Any URL, I/O or storage failure ends as a null result instead of crashing the task.
            Log.e(TAG, "doInBackground: exception");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.e(TAG, "onPostExecute: " +s );
        // onPostExecute runs on the main thread. Other contexts get no notification, and s is null
        // on every failure path.
        if(context instanceof ImagesSliderActivity){
            ((ImagesSliderActivity)context).OnImageDownloaded(s);
        }
    }

    public interface ImageDownloadable {
        void OnImageDownloaded(String filePath);
    }
}
