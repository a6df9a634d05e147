/*
 * Wraps the support-library permission calls for one activity. Each check method asks
 * ContextCompat whether one permission is granted, and each request method asks the system for
 * just that permission under its fixed code. A request is asynchronous, so the caller learns the
 * outcome only in the activity's result callback and must match it by code. MarshPermissionable
 * declares a result callback that carries the grant, the rationale flag, the code and the
 * permission name.
 */
package com.pelberel.dp.wallpaper.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the runtime permissions. The results come back to the activity's
 * onRequestPermissionsResult under these request codes: storage 2 and 7, network 11 and 12.
 */
public class MarshMallowPermission {
    /**
     * The codes must stay distinct, because the result callback tells the four requests apart only
     * by them; the slider test expects 11, 12, 2 and 7 for internet, network state, read and
     * write.
     */
    public static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 2;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 7;
    public static final int INTERNET_REQUEST_CODE = 11;
    public static final int ACCESS_NETWORK_STATE_REQUEST_CODE = 12;

    /**
     * The same activity is both checked against and handed the request results.
     */
    private Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForInternet() {
        return check(Manifest.permission.INTERNET);
    }

    public void requestPermissionForInternet() {
        request(Manifest.permission.INTERNET, INTERNET_REQUEST_CODE);
    }

    public boolean checkPermissionforAccessNetWorkState() {
        return check(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public void requestPermissionForAccessNetWorkState() {
        request(Manifest.permission.ACCESS_NETWORK_STATE, ACCESS_NETWORK_STATE_REQUEST_CODE);
    }

    public boolean checkPermissionForReadExternalStorage() {
        return check(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestPermissionForReadExternalStorage() {
        request(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE_REQUEST_CODE);
    }

    public boolean checkPermissionForWriteExternalStorage() {
        return check(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermissionForWriteExternalStorage() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
    }

    private boolean check(String permission) {
        // Only PERMISSION_GRANTED gives true; a denied permission gives false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, int requestCode) {
        // Each request asks for a single permission, so its result arrays hold one entry.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public interface MarshPermissionable {
        void onPermissionResult(boolean isPermitted, boolean showRationale, int ResultCode, String permissionName);
    }
}
