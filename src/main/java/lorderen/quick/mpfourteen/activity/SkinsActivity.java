/*
 * Lets the user pick a background theme from a grid and shows the chosen one behind the screen.
 * The grid is a three-column RecyclerView fed by SkinsAdapter, which calls back into setSkin with
 * the tapped position. setSkin stores that index through Pref, reloads the background from
 * AppController.themes at the stored index, and tells the adapter to rebind so the highlighted
 * cell moves. The stored theme index is the state shared by the activity and the adapter, and
 * onResume reloads the background from it so the screen matches what is saved.
 */
package lorderen.quick.mpfourteen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.adapter.SkinsAdapter;
import lorderen.quick.mpfourteen.helper.AppController;
import lorderen.quick.mpfourteen.helper.Constants;
import lorderen.quick.mpfourteen.helper.Pref;

public class SkinsActivity extends AppCompatActivity {

    ImageButton ibBack;
    SkinsAdapter skinsAdapter;
    ImageView ivBackground;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins);

        ibBack = (ImageButton) findViewById(R.id.skins_action_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });

        ivBackground = (ImageView) findViewById(R.id.skins_iv_theme);

        RecyclerView rvTheme = (RecyclerView) findViewById(R.id.dialog_rv);
        // Three columns per row; the adapter supplies one cell per entry in AppController.themes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvTheme.setLayoutManager(gridLayoutManager);
        // The adapter keeps this activity so its cell clicks can call setSkin.
        skinsAdapter = new SkinsAdapter(this);
        rvTheme.setAdapter(skinsAdapter);
    }

    /**
     * The background is loaded from the value read back from Pref rather than from the argument,
     * so what shows is what was stored; notifyDataSetChanged makes the adapter re-read the theme
     * and repaint the white highlight on the new cell.
     */
    public void setSkin(int skin) {
        Pref.setTheme(this, skin);
        Glide.with(this).load(AppController.themes[Pref.getTheme(SkinsActivity.this)]).into(ivBackground);
        skinsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the background each time the screen returns to the foreground, which also covers
        // the first show after onCreate.
        Glide.with(this).load(AppController.themes[Pref.getTheme(this)]).into(ivBackground);
    }


    /**
     * Builds an interstitial ad with the unit id from resources, requests it with the configured
     * test device, and shows it from onAdLoaded as soon as it arrives; the other listener
     * callbacks do nothing.
     */
    private void initFullAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        MobileAds.initialize(getApplicationContext(), getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Constants.TEST_DEVICE).build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }
}
