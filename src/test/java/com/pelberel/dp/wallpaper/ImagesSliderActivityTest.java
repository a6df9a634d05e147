/*
 * Drives the image slider as a user would: slider() goes from the splash screen to tab 0 of the
 * main grid and taps its second image. The tests then check the pages, the permission chain, the
 * save, share and wallpaper results and the ad spinner. answer replies to the pending permission
 * request the way the system does, page finds a slider page by the tag FragmentPagerAdapter gives
 * it, and chosen unwraps a chooser. slider() also keeps the main activity, so the ad test can open
 * a second slider from it.
 */
package com.pelberel.dp.wallpaper;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagesSliderActivityTest {

    @Test
    public void onePagePerImageAndUpClosesIt() {
        // The tap was on item 1 of a three-image grid, so the pager opens on page 1 of 3.
        ImagesSliderActivity slider = slider();
        ViewPager pager = slider.findViewById(R.id.pagerfull);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // android.R.id.home is the toolbar's Up arrow.
        assertTrue(slider.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(slider.isFinishing());

        // Recreated by the system (a rotation), its pages still act for it.
        ImagesSliderActivity recreated = Robolectric.buildActivity(ImagesSliderActivity.class, slider.getIntent())
                .setup().recreate().get();
        // With nothing granted, share starts the chain at INTERNET; finding that request on the
        // recreated activity shows that the page calls the new instance.
        page(recreated, 1).findViewById(R.id.abtnshare).performClick();
        assertEquals(INTERNET, shadowOf(recreated).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void saveShareAndWallpaperEndInTheirFileToastAndIntents() {
        ImagesSliderActivity slider = slider();
        // Granting all four permissions first skips the chain, so each button goes straight to its
        // action.
        shadowOf(slider.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        View page = page(slider, 1);
        // The save button appears some time after the page opens, so the test waits for it.
        Host.waitFor(() -> page.findViewById(R.id.abtnsave).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.abtnsave).performClick();
        Host.waitFor(() -> "Photo Saved".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file in the app's directory on external storage shows the save wrote once.
        File[] saved = new File(Environment.getExternalStorageDirectory(), SplashActivity.DIRECTORY_NAME).listFiles();
        assertEquals(1, saved.length);
        // The first broadcast must be the media-scan request for that same file.
        Intent scan = shadowOf(slider.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        page.findViewById(R.id.abtnshare).performClick();
        Intent share = chosen(slider);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The FileProvider declared for package + ".fileprovider" is built here from its manifest
        // entry, so that its content URI can be queried.
        Robolectric.buildContentProvider(FileProvider.class).create(slider.getPackageManager()
                .resolveContentProvider(slider.getPackageName() + ".fileprovider", 0));
        assertReadable(slider, share.getParcelableExtra(Intent.EXTRA_STREAM));

        page.findViewById(R.id.abtnsetwallpaper).performClick();
        Intent wallpaper = chosen(slider);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertReadable(slider, wallpaper.getData());
        // Without the read grant, the app that receives the intent could not open the content URI.
        assertTrue((wallpaper.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Finds the image as the receiving app does, through the content resolver.
     */
    static void assertReadable(ImagesSliderActivity slider, Uri uri) {
        // The image has to go out through a content provider, so a file URI fails here.
        assertEquals("content", uri.getScheme());
        try (Cursor cursor = slider.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The provider's SIZE column must report a non-empty file.
            assertTrue(cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void thePermissionChainAsksInOrderWithItsCodes() {
        ImagesSliderActivity slider = slider();
        View save = page(slider, 1).findViewById(R.id.abtnsave);
        String[] chain = {INTERNET, ACCESS_NETWORK_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        // These are the request codes MarshMallowPermission defines for the four permissions in
        // the chain.
        int[] codes = {11, 12, 2, 7};
        // Each round denies the step just asked, then grants it quietly, so the next click moves
        // one step further down the chain.
        for (int i = 0; i < chain.length; i++) {
            save.performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(slider).getLastRequestedPermission();
            assertEquals(chain[i], request.requestedPermissions[0]);
            assertEquals(codes[i], request.requestCode);
            answer(slider, false);
            shadowOf(slider.getApplication()).grantPermissions(chain[i]);
        }
    }

    @Test
    public void storageDeniedForGoodShowsTheSettingsDialog() {
        ImagesSliderActivity slider = slider();
        // The loop runs twice, pressing No on the settings dialog and then Yes.
        for (int answer : new int[]{R.id.txtno, R.id.txtyes}) {
            page(slider, 1).findViewById(R.id.abtnsave).performClick();
            answer(slider, true);
            // A network grant goes on to the storage step.
            assertEquals(READ_EXTERNAL_STORAGE, shadowOf(slider).getLastRequestedPermission().requestedPermissions[0]);
            answer(slider, false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The message takes three %s arguments: the action, then the permission name twice.
            assertEquals(String.format(slider.getString(R.string.msg_dialog_settings_internet), "save photo", "storage", "storage"),
                    ((TextView) dialog.findViewById(R.id.txtmessagealert)).getText().toString());
            dialog.findViewById(answer).performClick();
            assertFalse(dialog.isShowing());
            // peek leaves the intent queued, so after the Yes round the settings intent is still
            // there for the getNext that follows the loop.
            Intent opened = shadowOf(slider).peekNextStartedActivityForResult().intent;
            assertEquals(answer == R.id.txtyes, Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(opened.getAction()));
        }
        ShadowActivity.IntentForResult settings = shadowOf(slider).getNextStartedActivityForResult();
        // The settings screen is started for result with code 1001 and opened on this app's
        // details page.
        assertEquals(1001, settings.requestCode);
        assertEquals("package:" + slider.getPackageName(), settings.intent.getDataString());
    }

    /**
     * Answers the last permission request as the system does when the user grants or denies it.
     */
    static void answer(ImagesSliderActivity slider, boolean granted) {
        // Only one-permission requests are answered, matching MarshMallowPermission, which always
        // asks for one at a time.
        String[] permissions = shadowOf(slider).getLastRequestedPermission().requestedPermissions;
        if (granted) {
            // The grant is recorded first, so later check calls see it, as they would after a real
            // grant.
            shadowOf(slider.getApplication()).grantPermissions(permissions);
        }
        // The activity hands requestPermissions to a started-for-result intent, and feeding these
        // two extras back runs its onRequestPermissionsResult as on a device.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        Intent request;
        // Other intents started for result that are queued ahead of the permission request are
        // taken off the queue and dropped.
        do {
            request = shadowOf(slider).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        shadowOf(slider).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void theAdCounterFiresOnOpeningPageChangesAndSaveButNotShare() {
        // The server's settings: Facebook interstitials (2), one every 3 counts; opening counted 1.
        ImagesSliderActivity slider = slider();
        ViewPager pager = slider.findViewById(R.id.pagerfull);
        // Each setCurrentItem is a page change; only the third, to page 0, shows the spinner.
        int[] pages = {2, 1, 0};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(pages[i]);
            // spinner() stays null until a ProgressDialog is the latest dialog.
            assertEquals(i == 2, spinner() != null);
        }
        // 100ms of looper time is enough for the spinner to be dismissed.
        Host.idle(100);
        assertFalse(spinner().isShowing());

        // AdMob (1), one every count: opening the slider fires it at once, then each save.
        SplashActivity.ad_type = 1;
        // The slider reads these statics when it opens, so setting them before the next tap
        // changes the ad settings for the second slider.
        MainActivity.servrADCounter = 1;
        // After the reset, a null spinner() means no dialog has been shown since this point.
        ShadowDialog.reset();
        MainActivityTest.grid(main, 0).performItemClick(null, 0, 0);
        ImagesSliderActivity again = Host.next(main, ImagesSliderActivity.class);
        assertNotNull(spinner());
        Host.idle(100);
        assertFalse(spinner().isShowing());
        ShadowDialog.reset();
        // With nothing granted, share only asks for INTERNET and shows no spinner.
        page(again, 0).findViewById(R.id.abtnshare).performClick();
        assertNull(spinner());
        // Answering the share's request takes it off the queue before the save click.
        answer(again, false);
        page(again, 0).findViewById(R.id.abtnsave).performClick();
        assertTrue(spinner().isShowing());
        Host.idle(100);
        assertFalse(spinner().isShowing());
    }

    /**
     * Set by slider() and reused by the ad test to open a second slider from the same grid.
     */
    private MainActivity main;

    static ProgressDialog spinner() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any other latest dialog, or none, gives null.
        return dialog instanceof ProgressDialog ? (ProgressDialog) dialog : null;
    }

    ImagesSliderActivity slider() {
        SplashActivity splash = Host.splash();
        // The splash card is tapped only once the splash has shown its dialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        splash.findViewById(R.id.cvganesha).performClick();
        main = Host.next(splash, MainActivity.class);
        // Zeroed so each test starts counting ads from the same value, whatever earlier code left
        // in the static.
        MainActivity.adscountclick = 0;
        GridView grid = MainActivityTest.grid(main, 0);
        // Waits for the three server images before tapping index 1.
        Host.waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 1, 1);
        return Host.next(main, ImagesSliderActivity.class);
    }

    static View page(ImagesSliderActivity slider, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", and only
        // pages the pager has already created are found.
        return slider.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pagerfull + ":" + position).getView();
    }

    static Intent chosen(ImagesSliderActivity slider) {
        // The chooser is started after the image is prepared, so the test waits for it.
        Host.waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real intent sits in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
