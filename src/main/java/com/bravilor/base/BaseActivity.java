package com.bravilor.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Window set-up, permission requests, a progress dialog and short messages for the editor screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One request code serves every permission request. Results with any other code are not passed
     * on.
     */
    private static final int PERMISSION_REQUEST = 1;
    private ProgressDialog progressDialog;

    /**
     * Full screen with no title bar. Call it before setContentView.
     */
    protected void setupWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * True when the permission is granted. Otherwise Android is asked for it, false is returned,
     * and its answer comes to onPermissionResult.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the request was interrupted. Then no answer is passed
        // on.
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0) {
            // Only the first entry is read, because requestPermission asks for one permission at a
            // time.
            onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    /**
     * Override this to act on the answer. Here the answer is ignored.
     */
    public void onPermissionResult(boolean granted, String permission) {
    }

    protected void showLoading(String message) {
        // A new dialog is made on each call, and hideLoading closes only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
