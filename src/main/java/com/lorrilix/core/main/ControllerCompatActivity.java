/*
 * Base activity that routes runtime permission requests through fixed request codes and offers
 * back presses to a fragment back-stack helper first. requestPermissionIfNeeded stores the
 * caller's callback under the permission's request code and asks the system.
 * onRequestPermissionsResult looks the callback up by that code, calls it once with the first
 * permission and result, then drops it. Back presses reach the default activity handling only when
 * the helper does not consume them.
 */
package com.lorrilix.core.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.lorrilix.core.LorrilixBaseActivity;
import com.lorrilix.core.support.FragmentBackStackManager;

import java.util.HashMap;
import java.util.Map;

public class ControllerCompatActivity extends LorrilixBaseActivity implements FragmentBackStackManager {

    public interface PermissionCallback {
        void onPermissionResult(String permission, int grantResult);
    }

    /**
     * Only permissions listed here can be requested, and any other makes requestPermissionIfNeeded
     * throw; the codes are distinct, so a result code maps back to exactly one permission.
     */
    private static Map<String, Integer> PERMISSIONS_TO_REQUEST_CODE_MAP = new HashMap<String, Integer>() {{
        put(Manifest.permission.CAMERA, 1);
        put(Manifest.permission.ACCESS_FINE_LOCATION, 2);
    }};

    /**
     * Holds one pending callback per request code, so asking again for the same permission before
     * its result arrives replaces the earlier callback, which then never runs.
     */
    private final Map<Integer, PermissionCallback> mCallbackMap = new HashMap<>();
    private final FragmentBackStackHelper backStackHelper = new FragmentBackStackHelper();
    private AppCompatButton mUserInteractionDisablingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInteractionDisablingButton =
                new androidx.appcompat.widget.AppCompatButton(this);
        mUserInteractionDisablingButton.setBackgroundDrawable(
                getDrawable(at.quaratro.common.R.drawable.sc_drawable_transparent_oval));
    }

    /**
     * Request the permission if it is missing. The callback is called when the permission is granted or denied.
     *
     * @param permission The requested permission
     * @param callback   The callback when the permission is granted or denied
     * @return true when already granted, otherwise false
     */
    public boolean requestPermissionIfNeeded(String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // CAMERA not yet granted maps to code 1, the callback is stored under 1, the system
            // request is made and false is returned. When the permission is already granted, true
            // is returned and the callback is never called.
            if (PERMISSIONS_TO_REQUEST_CODE_MAP.containsKey(permission)) {
                int requestCode = PERMISSIONS_TO_REQUEST_CODE_MAP.get(permission);
                mCallbackMap.put(requestCode, callback);
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                throw new IllegalArgumentException("Missing requested permission in a permission mapper");
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        final PermissionCallback permissionCallback = mCallbackMap.get(requestCode);
        // Empty arrays or a code with no stored callback fall through to the superclass, so
        // requests made elsewhere still get their default handling.
        if (permissionCallback != null && permissions.length != 0 && grantResults.length != 0) {
            permissionCallback.onPermissionResult(permissions[0], grantResults[0]);
            // Removed after the call so the same callback runs at most once per request.
            mCallbackMap.remove(requestCode);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The helper gets the press first; true means it consumed it, so super runs only on false.
        if (!backStackHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public FragmentBackStackHelper getBackStackHelper() {
        return backStackHelper;
    }

    @Override
    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
