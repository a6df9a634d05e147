/*
 * Shows a swipeable full-screen pager over a list of Images passed in the launching intent,
 * starting at a given index, and lets each page ask to share the picture, save it or set it as
 * wallpaper. Opening the slider, changing pages, and the save and wallpaper actions all advance
 * the static adscountclick in MainActivity. When it meets servrADCounter, an interstitial of
 * SplashActivity.ad_type is shown. Each action stores its kind in Call_for and its index in
 * position, then walks a permission chain: internet, network state, read storage, write storage,
 * and finally savePhoto, which downloads through ImageDownloader. OnImageDownloaded then branches
 * on Call_for to add the file to the media store, open a share chooser or open an attach-data
 * chooser for wallpaper.
 */
package com.pelberel.dp.wallpaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelberel.dp.wallpaper.fragments.PlaceHolderFragment;
import com.pelberel.dp.wallpaper.models.Images;
import com.pelberel.dp.wallpaper.utility.ConnectivityReceiver;
import com.pelberel.dp.wallpaper.utility.ImageDownloader;
import com.pelberel.dp.wallpaper.utility.MarshMallowPermission;

import java.io.File;
import java.util.List;

public class ImagesSliderActivity extends BaseActivity implements ImageDownloader.ImageDownloadable, MarshMallowPermission.MarshPermissionable, ConnectivityReceiver.ConnectivityReceiverListener {

    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private List<Images> listImages;
    /**
     * Index of the image that the pending action works on. It is -1 until onCreate copies the
     * start index, and savePhoto reads it.
     */
    private int position = -1;
    private int count = 0;
    private AlertDialog alertDialog;
    /**
     * Holds "SHARE", "SAVE", "WALLPAPER" or the empty string. While it is empty, denials show no
     * settings dialog and a finished download does nothing.
     */
    private String Call_for = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageslider);
        //Sets the animation
        overridePendingTransition(R.anim.pull_left_activity, R.anim.fade_out_activity);

        setupToolbar(getString(R.string.app_name), true);

        // getExtras must not be null here. A missing "position" extra falls back to 0. "list" must
        // hold a serializable List of Images, and the cast to it is unchecked.
        int startPosition = getIntent().getExtras().getInt("position", 0);
        listImages = (List<Images>) getIntent().getSerializableExtra("list");

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = findViewById(R.id.pagerfull);

        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The page is set before the change listener is added, so this first placement is not
        // counted as a page change.
        mViewPager.setCurrentItem(startPosition);
        position = startPosition;


        // Each page change counts towards the next interstitial ad
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                Log.e("TAG", "onPageSelected() called with : position = [" + position + "]");
                if (i > -1) {
                    position = i;
                    // Here the compare comes before the increment. With servrADCounter 3 and the
                    // counter at 0, the next three selections raise it to 1, 2 and 3, and the
                    // fourth selection shows the ad and resets the counter to 0.
                    if (MainActivity.servrADCounter != MainActivity.adscountclick) {
                        MainActivity.adscountclick++;
                    } else {
                        interstitialAds(SplashActivity.ad_type);
                        MainActivity.adscountclick = 0;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Opening the slider counts as one click. Here the increment comes first: with
        // servrADCounter 5 and the counter at 4, this open raises it to 5, shows the ad and resets
        // it.
        MainActivity.adscountclick++;
        if (MainActivity.servrADCounter == MainActivity.adscountclick) {
            interstitialAds(SplashActivity.ad_type);
            MainActivity.adscountclick = 0;
        }
    }

    /**
     * An ad_type of 1 uses the gms interstitial and 2 uses the facebook one, which falls back to
     * startAppAd on error. 3 and any other value use startAppAd.
     */
    private void interstitialAds(int ads_type) {
        Application application = new Application();
        if (ads_type == 1) {
            application.InterstitialsAds(this);
        } else if (ads_type == 2) {
            application.fbAdsLoad(this);
        } else if (ads_type == 3) {
            application.startAppAd(this);
        } else {
            application.startAppAd(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //sets the listener to know if network is disconnected or connected
        Application.getInstance().setConnectivityListener(ImagesSliderActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the enter animation set in onCreate, so leaving slides back the
        // other way.
        overridePendingTransition(R.anim.fade_in_activity, R.anim.push_right_activity);
        finish();
    }


    @Override
    public void onPermissionResult(boolean isPermitted, boolean showRationale, int ResultCode, String permissionName) {
        // Storage codes are handled as the storage step, and network codes as the network step. A
        // network grant moves on to the storage check. Only a denial that still allows a rationale
        // shows the settings dialog.
        if (ResultCode == MarshMallowPermission.READ_EXTERNAL_STORAGE_REQUEST_CODE || ResultCode == MarshMallowPermission.WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // A grant for either storage code goes straight to the download.
            if (isPermitted) {
                savePhoto();
            } else {
                if (showRationale) {
                    // Call_for picks the action wording. The same message template is filled with
                    // the action and then the permission name twice.
                    if (Call_for.equals("SHARE")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "storage", "storage"));
                    } else if (Call_for.equals("SAVE")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "save photo", "storage", "storage"));
                    } else if (Call_for.equals("WALLPAPER")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "Set Wallpaper", "storage", "storage"));
                    }
                }
            }
        } else if (ResultCode == MarshMallowPermission.INTERNET_REQUEST_CODE || ResultCode == MarshMallowPermission.ACCESS_NETWORK_STATE_REQUEST_CODE) {
            if (isPermitted) {
                // A network grant only continues to the storage check when an action is pending.
                if (Call_for.equals("SHARE") || Call_for.equals("SAVE") || Call_for.equals("WALLPAPER")) {
                    permissionForReadAndWrite();
                }
            } else {
                if (showRationale) {
                    if (Call_for.equals("SHARE")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "internet", "internet"));
                    } else if (Call_for.equals("SAVE")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "save photo", "internet", "internet"));
                    } else if (Call_for.equals("WALLPAPER")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "Set Wallpaper", "internet", "internet"));
                    }
                }
            }

        }
    }

    private void savePhoto() {
        String url = listImages.get(position).getScreenshot();
        url = url.replace("http://", "https://");
        new ImageDownloader(this, Call_for).execute(url);
    }

    @Override
    public void OnImageDownloaded(String filename) {
        // A null name or a file that is not on disk ends here, with no message to the user.
        if (filename != null && new File(filename).exists()) {

            if (Call_for.equals("SAVE")) {
                if (new File(filename).exists()) {
                    // The media scanner broadcast adds the new file to the media store, so gallery
                    // apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filename))));
                    Toast.makeText(this, "Photo Saved", Toast.LENGTH_SHORT).show();
                }
            } else if (Call_for.equals("SHARE")) {
                //generate uri and share using intent

                final Intent share = new Intent(Intent.ACTION_SEND);
                // The authority must match the FileProvider declared for this package. A content
                // URI is used so that the receiving app can read the file through the grant added
                // below.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filename)));
                share.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
                // The shared text is SHARE_TEXT followed directly by the package name.
                share.putExtra(Intent.EXTRA_TEXT, SplashActivity.SHARE_TEXT + getPackageName());
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(share, "Share image via"));

            } else if (Call_for.equals("WALLPAPER")) {
                //generate uri and set as wall paper
                if (new File(filename).exists()) {

                    // ACTION_ATTACH_DATA lets the user choose which app uses the image, for
                    // example a wallpaper setter.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filename)), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(intent, "Set Wallpaper.."));
                }
            }
        }
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each page that the pager asks for. It holds this
            // activity and gets that page's url and index as arguments.
            Fragment frag = new PlaceHolderFragment(ImagesSliderActivity.this);

            Bundle args = new Bundle();
            args.putString("url", listImages.get(position).getScreenshot());
            args.putInt("position", position);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount() {
            // listImages must be set before the pager asks for the count, which is why it is
            // assigned in onCreate before setAdapter.
            return listImages.size();

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Unlike setSave and setWall, sharing does not advance the ad counter.
     */
    public void setShare(int position) {
        Call_for = "SHARE";
        this.position = position;
        permissionForInternet();
    }


    /**
     * Advances the counter with increment-then-compare, as onCreate does, so an ad may open while
     * the permission requests begin.
     */
    public void setSave(int position) {
        Call_for = "SAVE";
        MainActivity.adscountclick++;
        if (MainActivity.servrADCounter == MainActivity.adscountclick) {
            interstitialAds(SplashActivity.ad_type);
            MainActivity.adscountclick = 0;
        }
        this.position = position;
        permissionForInternet();
    }

    public void setWall(int position) {
        Call_for = "WALLPAPER";
        MainActivity.adscountclick++;
        if (MainActivity.servrADCounter == MainActivity.adscountclick) {
            interstitialAds(SplashActivity.ad_type);
            MainActivity.adscountclick = 0;
        }
        this.position = position;
        permissionForInternet();
    }

    /**
     * Only the first missing permission is requested and the method returns. The answer arrives in
     * onRequestPermissionsResult, which carries the chain on to the storage step.
     */
    private void permissionForInternet() {
        // check permission for internet and network state
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForInternet()) {
            marshMallowPermission.requestPermissionForInternet();
        } else if (!marshMallowPermission.checkPermissionforAccessNetWorkState()) {
            marshMallowPermission.requestPermissionForAccessNetWorkState();
        } else if (!marshMallowPermission.checkPermissionforAccessNetWorkState()) {
            marshMallowPermission.requestPermissionForAccessNetWorkState();
        } else {
            permissionForReadAndWrite();
        }
    }

    /**
     * Read is checked before write, and one request is made per call. Only when both are held does
     * it download right away.
     */
    public void permissionForReadAndWrite() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(ImagesSliderActivity.this);
        if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
            marshMallowPermission.requestPermissionForReadExternalStorage();
        } else if (!marshMallowPermission.checkPermissionForWriteExternalStorage()) {
            marshMallowPermission.requestPermissionForWriteExternalStorage();
        } else {
            savePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == MarshMallowPermission.READ_EXTERNAL_STORAGE_REQUEST_CODE || requestCode == MarshMallowPermission.WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {

            // Only the first permission in the result is examined.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePhoto();
            } else if (permissions.length > 0) {
                /*for getting permanent denial*/
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                if (!showRationale) {
                    /*checking permission after clicking never ask again checkbox and dialog box*/
                    int result = ActivityCompat.checkSelfPermission(this, permissions[0]);
                    // If the permission turns out to be held anyway, the storage chain starts
                    // again. Otherwise a settings dialog for the pending action is shown.
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        permissionForReadAndWrite();
                    } else if (Call_for.equals("SHARE")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "storage", "storage"));
                    } else if (Call_for.equals("SAVE")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "save photo", "storage", "storage"));
                    } else if (Call_for.equals("WALLPAPER")) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "Set Wallpaper", "storage", "storage"));
                    }

                }

            }

        } else if (requestCode == MarshMallowPermission.INTERNET_REQUEST_CODE || requestCode == MarshMallowPermission.ACCESS_NETWORK_STATE_REQUEST_CODE) {
            // A network grant goes on to the storage step. A network denial only rechecks the
            // permission and never shows a dialog here.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionForReadAndWrite();

            } else if (permissions.length > 0) {
                // if not showing any permission dialog
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    /*checking permission after clicking never ask again checkbox and dialog box*/
                    int result = ActivityCompat.checkSelfPermission(this, permissions[0]);
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        permissionForReadAndWrite();
                    }

                }
            }
        }
    }

    /**
     * The dialog is made 90% as wide as the visible window frame, so a 1080 px frame gives a
     * minimum width of 972 px. alertDialog is kept in a field so that both click listeners can
     * dismiss it.
     */
    private void showSettingDialog(String message) {
        final Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.YourDialogStyle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        dialogView.setMinimumWidth((int) (rect.width() * 0.9f));

        alertDialogBuilder.setView(dialogView);

        dialogView.findViewById(R.id.dialog_settings).setVisibility(View.VISIBLE);
        AppCompatTextView message_text = dialogView.findViewById(R.id.txtmessagealert);
        AppCompatTextView yes_text = dialogView.findViewById(R.id.txtyes);
        AppCompatTextView no_text = dialogView.findViewById(R.id.txtno);
        message_text.setText(message);
        no_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        yes_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Opens this package's app details screen, where the user can grant the permission
                // by hand.
                startActivityForResult(intent, 1001);
            }
        });

        // Assigned before show, so alertDialog is already set by the time either button can be
        // clicked.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Connectivity changes that reach this listener, registered in onResume, are ignored.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }
}
