package lorderen.quick.mpfourteen.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.helper.AppController;
import lorderen.quick.mpfourteen.helper.Pref;
import lorderen.quick.mpfourteen.utils.PermissionUtils;

/**
 * Shows the themed splash for 2.5 seconds, asks for phone state and storage permissions where
 * needed, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_DISPLAY_LENGTH = 2500;

    ImageView ivIcon;
    ImageView ivBackground;

    String[] requiredPermissions = {android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set while the activity is paused so the delayed launch is skipped if the user left the
     * splash.
     */
    boolean paused = false;
    /** Set when the delay ran out while paused, so that onResume posts the launch again. */
    boolean missed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ivBackground = (ImageView) findViewById(R.id.splash_iv_theme);

        Glide.with(this).load(AppController.themes[Pref.getTheme(this)]).into(ivBackground);

        ivIcon = (ImageView) findViewById(R.id.splash_icon);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        Log.v("Device is Tab", String.valueOf(isTablet));
        if (isTablet) {
            // Icon size is set in raw pixels, 150 on tablets and 125 on other devices, and is not
            // scaled by screen density.
            ivIcon.getLayoutParams().height = 150;
            ivIcon.getLayoutParams().width = 150;
            ivIcon.requestLayout();
        } else {
            ivIcon.getLayoutParams().height = 125;
            ivIcon.getLayoutParams().width = 125;
            ivIcon.requestLayout();
        }

        // On older platforms permissions are granted at install, so the splash proceeds at once.
        if (PermissionUtils.isMarshmallow()) {
            if ((ActivityCompat.checkSelfPermission(this, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(this, requiredPermissions[1]) == PackageManager.PERMISSION_GRANTED)) {
                splashing();
            } else {
                ActivityCompat.requestPermissions(this, requiredPermissions, 1);
            }
        } else {
            splashing();
        }
    }

    /**
     * If the delay runs out while paused, MainActivity is not started then, and the launch is
     * posted again on resume.
     */
    public void splashing() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } else {
                    missed = true;
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If a permission is denied, it is asked for again while it still may be; once it is denied
        // for good, the splash closes, as it opens the main screen only when both are granted.
        if (requestCode == 1) {
            // Re-requests may ask for a single permission, so check the actual state of both
            if (ActivityCompat.checkSelfPermission(this, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(this, requiredPermissions[1]) == PackageManager.PERMISSION_GRANTED) {
                    splashing();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[1])) {
                    ActivityCompat.requestPermissions(this, new String[]{requiredPermissions[1]}, 1);
                } else {
                    finish();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[0])) {
                ActivityCompat.requestPermissions(this, new String[]{requiredPermissions[0]}, 1);
            } else {
                finish();
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        if (missed) {
            missed = false;
            splashing();
        }
        super.onResume();
    }
}
