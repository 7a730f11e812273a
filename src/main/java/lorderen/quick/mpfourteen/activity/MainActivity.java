/*
 * Runs the main screen of a music player. It shows a tab pager of songs, artists and albums, and a
 * single song list for an album, an artist, the favourites or a search. Below them sits a player
 * bar with the current song's title, art and play, next and previous buttons. Song lists come from
 * PhoneMediaControl through one class-wide callback, and each callback swaps the shared
 * RecyclerView's adapter. updateTitle is where a chosen index is saved, played or paused, and
 * where the player buttons are rebound. Many views, the current list, the position and the
 * adapters are static, so notification broadcasts and media events act on the same fields that
 * user taps change. Back presses step from search to list to tabs, then to an interstitial ad or a
 * leaving dialog that closes the screen.
 */
package lorderen.quick.mpfourteen.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.adapter.FavouriteSongsAdapter;
import lorderen.quick.mpfourteen.adapter.SearchSongsAdapter;
import lorderen.quick.mpfourteen.adapter.SongsAdapter;
import lorderen.quick.mpfourteen.adapter.ViewPagerAdapter;
import lorderen.quick.mpfourteen.application.ApplicationDMPlayer;
import lorderen.quick.mpfourteen.fragment.AlbumsFragment;
import lorderen.quick.mpfourteen.fragment.ArtistsFragment;
import lorderen.quick.mpfourteen.fragment.SongsFragment;
import lorderen.quick.mpfourteen.helper.AppController;
import lorderen.quick.mpfourteen.helper.Constants;
import lorderen.quick.mpfourteen.helper.Pref;
import lorderen.quick.mpfourteen.mediaControl.MediaController;
import lorderen.quick.mpfourteen.mediaControl.MusicPreference;
import lorderen.quick.mpfourteen.mediaControl.NotificationManager;
import lorderen.quick.mpfourteen.mediaControl.PhoneMediaControl;
import lorderen.quick.mpfourteen.model.SongDetail;

/**
 * Listens for playback events from the notification center and for PopupMenu clicks. Its public
 * load, show and showMenuMore methods take ids, names and art URIs and switch the screen to the
 * matching list.
 */
public class MainActivity extends AppCompatActivity implements NotificationManager.NotificationCenterDelegate, PopupMenu.OnMenuItemClickListener {

    /**
     * Count labels under the album, favourite and artist headers. Loader callbacks fill them with
     * texts such as "3 Songs".
     */
    private TextView numAlbumSongs, numFavSongs, numArtistSongs;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageButton ibSearch, ibFavourite, ibPreset, ibBackSearch, ibRating;
    /**
     * These two buttons swap visibility: back appears on every list view, and theme appears only
     * while the tabs are showing.
     */
    static ImageButton ibBack, ibTheme;

    ImageView ivBackground, albumThumb, artistThumb;
    TextView albumName, artistName;

    Resources resources;
    View vActionbar, vSearch;
    static View vTabs;
    Button btnEqualizer;
    static View vArtist;
    static ImageView ivSongThumb;
    static View vSongs;
    static ImageButton playPause, playNext, playPrev;


    EditText main_action_et_search;
    static SearchSongsAdapter searchSongsAdapter;
    /**
     * True while the tab pager is the visible content. onBackPressed reads it to choose between
     * returning to the tabs and leaving.
     */
    static boolean tabsOpened;
    /**
     * One RecyclerView serves the album, artist, favourite and search lists. Whichever loader
     * callback ran last sets its adapter.
     */
    static RecyclerView recyclerView;
    /**
     * songsAdapter is replaced by the album and artist loaders, and songsAdapterFav by the
     * favourites loader. init creates the first instances so updateTitle can notify them before
     * any loader has run.
     */
    static RecyclerView.Adapter songsAdapter, songsAdapterFav;
    static View vFavourite;
    static TextView tvSongTitle, tvSongArtist;
    static View vAlbum;

    /**
     * The list the player bar and next/previous work on. It is reassigned by every loader
     * callback, by updateTitle, by the notification next/previous paths and by playNextSong.
     */
    static ArrayList<SongDetail> songDetails = new ArrayList<>();
    /**
     * Index into songDetails of the displayed song. The next and previous paths clamp it to [0,
     * size-1].
     */
    static int position = 0;
    /**
     * Created in initFullAds. onBackPressed on the tabs view shows it when it has loaded.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Relays notification button actions to updateFromNotification. It is registered in onCreate,
     * so a missing PLAY_MODE extra reaches a switch on null and throws.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFromNotification(intent.getStringExtra(Constants.PLAY_MODE));
        }
    };
    /**
     * Holds the last non-empty search text, and "0" until the user types. It is the value saved
     * and restored across instance state.
     */
    static String search = "0";
    /**
     * True between showSearch and hideSearch. onBackPressed and onConfigurationChanged use it to
     * decide which layout state to apply.
     */
    boolean searchOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init, because every findViewById there would
        // otherwise return null.
        setContentView(R.layout.activity_main);

        // init runs before the click listeners below because it fills the button fields they are
        // attached to.
        init();
        ApplicationDMPlayer.mainActivity = new MainActivity();
        // Subscribes to five events, and removeObserver drops the same five in onDestroy. Only
        // audioProgressDidChanged causes any action in didReceivedNotification.
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.newaudioloaded);
        // Broadcasts with the PLAY_OPTION action are routed by their PLAY_MODE extra into
        // updateFromNotification. The receiver is unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter(Constants.PLAY_OPTION));

        initAds();
        // The interstitial is requested here at start, so it may be ready by the time the user
        // backs out of the tabs view.
        initFullAds();
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearch();
            }
        });

        // The preset button and the equaliser button below both open the purchase dialog.
        ibPreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               buy_now();
            }
        });

        // Both back buttons go through onBackPressed, so they follow the same search, list, tabs
        // and exit order as the hardware back key.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ibBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ibFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFavourite();
            }
        });


        // SkinsActivity is opened on top of this screen. onResume reloads the background when the
        // user returns, so a newly picked theme shows.
        ibTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, SkinsActivity.class));
            }
        });


        btnEqualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              buy_now();
            }
        });


        ibRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dropdown is built anew on each tap. triggerOnAnchorClick(false) stops the
                // builder from binding the anchor itself, because this listener already opens it.
                // It is offset by 5 on each axis and fades in.
                new DroppyMenuPopup.Builder(MainActivity.this, ibRating).fromMenu(R.menu.menu_more_options).triggerOnAnchorClick(false)
                        .setOnClick(new DroppyClickCallbackInterface() {
                                        @Override
                                        public void call(View v, int id) {
                                            // Each menu id is tested with its own if. One tap
                                            // carries a single id, so only one branch runs.
                                            if (id == R.id.share) {
                                                // Shares an HTML-formatted text through the system
                                                // chooser. Html.fromHtml turns the markup into
                                                // styled text for the EXTRA_TEXT extra.
                                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                                sharingIntent.setType("text/html");
                                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<p>Download App and listen to songs together with your friends." + "<br/>"
                                                        + "<a href='https://play.google.com/store/apps/developer?id=Example+Developer'> Music Player Basic Plus</p>"));
                                                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                                            }
                                            if (id == R.id.rate) {
                                                // The rating dialog has no title bar. Its OK button
                                                // only shows a toast asking for a store rating and
                                                // then closes the dialog.
                                                final Dialog dialog = new Dialog(MainActivity.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_rating);

                                                Button btnOk = (Button) dialog.findViewById(R.id.rating_btn_ok);


                                                btnOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Toast.makeText(getApplicationContext(), "Could you rate,comment in google play?", Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }
                                                });

                                                dialog.show();
                                            }
                                            if (id == R.id.ringtone) {
                                                // The title lookup below throws NullPointerException
                                                // when no playing song detail is available. The
                                                // catch then shows a toast, and because
                                                // dialog.show() comes last, no dialog appears.
                                                try {

                                                    final Dialog dialog = new Dialog(MainActivity.this);
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(R.layout.dialog_ringtone);

                                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                                    Display display = wm.getDefaultDisplay();
                                                    DisplayMetrics metrics = new DisplayMetrics();
                                                    display.getMetrics(metrics);

                                                    // Takes 90% of the screen width, e.g. 1080 px gives
                                                    // 972.0, and intValue makes it 972. The height wraps
                                                    // the content.
                                                    Double width = metrics.widthPixels * 0.9;


                                                    Window win = dialog.getWindow();
                                                    win.setLayout(width.intValue(), ActionBar.LayoutParams.WRAP_CONTENT);

                                                    TextView text = (TextView) dialog.findViewById(R.id.ring_text);
                                                    text.setText("Do you want to set " + MediaController.getInstance().getPlayingSongDetail().getTitle() + " as ringtone");

                                                    Button btnOk = (Button) dialog.findViewById(R.id.ring_btn_ok);
                                                    Button btnLater = (Button) dialog.findViewById(R.id.ring_btn_cancel);

                                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // setRingtone runs before the dialog is cancelled.
                                                            // Any permission screen it opens therefore appears
                                                            // while this dialog is closing.
                                                            setRingtone();
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    btnLater.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    dialog.show();
                                                }catch (NullPointerException e){
                                                    Toast.makeText(MainActivity.this, "You have to play the song", Toast.LENGTH_SHORT).show();
                                                }
                                            }


                                            // The buy entry opens the same purchase dialog as the
                                            // preset and equaliser buttons.
                                            if (R.id.buy == id) {
                                               buy_now();
                                            }

                                        }

                                    }

                        ).setOnDismissCallback(new DroppyMenuPopup.OnDismissCallback() {
                    @Override
                    public void call() {

                    }
                }).setPopupAnimation(new DroppyFadeInAnimation()).setXOffset(5).setYOffset(5).build().show();

            }
        });
        // hideSearch calls showTabs again and empties the search box. The screen starts with the
        // action bar visible, the search bar hidden and the tab pager showing.
        showTabs();
        hideSearch();


    }

    /**
     * Registers the playing song's file in the media store as a ringtone and makes it the default
     * ringtone. A NullPointerException anywhere in the body, such as when no song detail is
     * available, ends in a toast.
     */
    private void setRingtone() {
        try {
            String path = MediaController.getInstance().getPlayingSongDetail().getPath();
            Log.d("ringtone", path);

                File file = new File(path);
                Log.d("ringtone1", path);

                ContentValues values = new ContentValues();

                // The row marks the file as a ringtone only, with title "ring" and the app name as
                // artist. The MIME type is declared as audio/mp3 whatever the file's real format.
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, "ring");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // Any existing media row for the same absolute path is deleted first. The insert
                // then creates a single row, and its URI becomes the ringtone.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                Uri newUri = getContentResolver().insert(uri, values);

                // Together these two checks mean API 23 and above. There, if the app cannot write
                // system settings, the system screen for granting that permission opens for this
                // package. NEW_TASK is added to the intent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(this)) {
                            Log.d("settings", "true");
                        } else {
                            Log.d("settings", "false");
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + this.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }

                // This call writes system settings. Without the permission it can throw, and the
                // exception is only logged, so the user grants access and picks the ringtone
                // again. On success, the toast reads the title again from the controller.
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(this, MediaController.getInstance().getPlayingSongDetail().getTitle() + " set as ringtone", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Log.d("Exception", String.valueOf(e.getMessage()));
                }

        } catch (NullPointerException e) {
            Toast.makeText(this, "You have to play the song", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the purchase dialog at 90% of the screen width and 80% of its height. For example,
     * 1080x1920 gives 972x1536. Both buttons close it with cancel.
     */
    private void buy_now() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_buynow);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        Double width = metrics.widthPixels * 0.9;
        Double height = metrics.heightPixels * 0.8;

        Window win = dialog.getWindow();
        win.setLayout(width.intValue(), height.intValue());

        Button btnOk = (Button) dialog.findViewById(R.id.buynow_btn_ok);
        ImageView btnCancel=(ImageView) dialog.findViewById(R.id.buynow_cancel);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app's market: URI first. If no activity handles it,
                // ActivityNotFoundException falls back to the web page for the same app id. The
                // dialog is cancelled in both cases.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=com.quick.mp151")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quick.mp151")));
                }
                dialog.cancel();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        dialog.show();
    }

    /**
     * Makes icons appear in the overflow menu by calling the menu's private
     * setOptionalIconsVisible(true) through reflection.
     */
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        if (menu != null) {
            // The match is on the simple class name, so any class called MenuBuilder qualifies. If
            // the method is missing or the call fails, the error is logged and the panel opens
            // without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu);

    }

    /**
     * Binds all views, sets up the tab pager and the list adapters, wires the search box, then
     * restores the last played song into the player bar. It runs once per onCreate.
     */
    private void init() {
        // A new MediaPlayer is stored on the application object each time the activity is created.
        ApplicationDMPlayer.mediaPlayer = new MediaPlayer();
        tvSongTitle = (TextView) findViewById(R.id.main_song_title);
        tvSongArtist = (TextView) findViewById(R.id.main_song_artist);
        ivSongThumb = (ImageView) findViewById(R.id.main_song_thumb);
        playPause = (ImageButton) findViewById(R.id.playPause);
        playNext = (ImageButton) findViewById(R.id.player_next);
        playPrev = (ImageButton) findViewById(R.id.player_prev);
        tvSongTitle.setSelected(true);

        resources = getResources();
        ivBackground = (ImageView) findViewById(R.id.main_iv_theme);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The pager needs its adapter before setupWithViewPager, which builds the tabs from the
        // adapter's pages and titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        assert tabLayout != null;
        tabLayout.setupWithViewPager(viewPager);

        vTabs = findViewById(R.id.main_layout_tab);
        vSongs = findViewById(R.id.main_layout_songs);
        vAlbum = findViewById(R.id.main_layout_album);
        vArtist = findViewById(R.id.main_layout_artist);
        vFavourite = findViewById(R.id.main_layout_favourite);

        numFavSongs = (TextView) findViewById(R.id.numFavSongs);

        albumThumb = (ImageView) findViewById(R.id.albumThumb);
        albumName = (TextView) findViewById(R.id.albumName);
        numAlbumSongs = (TextView) findViewById(R.id.albumSongs);

        artistThumb = (ImageView) findViewById(R.id.artistsThumb);
        artistName = (TextView) findViewById(R.id.artistsName);
        numArtistSongs = (TextView) findViewById(R.id.artistsNumSongs);

        vActionbar = findViewById(R.id.main_layout_actionbar);
        vSearch = findViewById(R.id.main_layout_search);

        main_action_et_search = (EditText) findViewById(R.id.main_action_et_search);
        ibBack = (ImageButton) findViewById(R.id.main_action_back);
        ibBackSearch = (ImageButton) findViewById(R.id.main_action_back_search);
        ibTheme = (ImageButton) findViewById(R.id.main_action_theme);
        ibFavourite = (ImageButton) findViewById(R.id.main_action_heart);
        ibRating = (ImageButton) findViewById(R.id.main_action_star);
        ibSearch = (ImageButton) findViewById(R.id.main_action_search);
        ibPreset = (ImageButton) findViewById(R.id.main_action_preset);
        btnEqualizer = (Button) findViewById(R.id.main_action_equlizer);

        recyclerView = (RecyclerView) findViewById(R.id.main_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first adapters wrap whatever songDetails holds at this point. Loader callbacks
        // replace them later.
        songsAdapterFav = new FavouriteSongsAdapter(this, true, songDetails);
        songsAdapter = new SongsAdapter(this, false, songDetails);


        main_action_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.v("SearchParam", String.valueOf(charSequence));

                // Only non-empty text is filtered. An empty string, such as the one hideSearch
                // sets, never reaches searchSongsAdapter, which exists only after loadAllSongs has
                // run. Clearing the box leaves the last filter and search value in place.
                if (String.valueOf(charSequence).length() > 0) {
                    search = String.valueOf(charSequence);
                    searchSongsAdapter.getFilter().filter(search);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Loads the favourites list and its count label. It also installs the favourites callback
        // as the current loader callback.
        loadFavSongs();
        // Starts from the index updateTitle last saved. The loop below may replace it.
        ApplicationDMPlayer.position=Pref.getPosition(this);
        Log.v("pos",String.valueOf(ApplicationDMPlayer.position));

        // The saved playlist is read twice. songsList decides whether anything is shown, and
        // songDetails is searched for the last played song's id.
        ArrayList<SongDetail> songsList = MusicPreference.getPlaylist_(getApplicationContext());
        songDetails = MusicPreference.getPlaylist_(getApplicationContext());
        for(int j=0;j<songDetails.size();j++){
            try {
                // Each match overwrites the position, so the last matching index wins. Any
                // exception from the lookup resets the position to 0, though a later match can
                // still set it again.
                if (songDetails.get(j).getId() == MusicPreference.getLastSong(ApplicationDMPlayer.applicationContext).getId()) {
                    ApplicationDMPlayer.position = j;
                }
            }
            catch (Exception e){
                ApplicationDMPlayer.position=0;
            }
        }
        // With an empty saved playlist the player bar stays blank. Otherwise updateTitle shows the
        // song and plays or pauses it according to the controller's paused state.
        if(songsList.size()>0)
                updateTitle(this, songsList,ApplicationDMPlayer.position);
    }

    private void initAds() {

        // The SDK is initialised before the banner request is made.
        MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
        final AdView mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        assert mAdView != null;
        mAdView.loadAd(adRequest);

        // The banner is shown only once an ad has loaded. It is hidden again when the ad is closed
        // or fails to load, so no empty ad area remains.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });

    }
    /**
     * Makes songList[index] the current song. It saves the index and the list size, publishes the
     * list to MusicPreference and ApplicationDMPlayer, fills the player bar, plays or pauses the
     * song, and rebinds the three player buttons. Every failure inside is caught and only logged.
     */
    public void updateTitle(final MainActivity activity, final ArrayList<SongDetail> songList, final int index) {

        // These values are saved before anything that can throw, so playNextSong and the next
        // launch see this index even if the rest fails.
        Pref.setPosition(activity,index);
        Pref.setListSize(activity, songList.size());
        MusicPreference.playlist = songList;
       try
        {ApplicationDMPlayer.position = index;
        position = ApplicationDMPlayer.position;
        songDetails = songList;
        ApplicationDMPlayer.songsList = songList;
        ApplicationDMPlayer.mainActivity = activity;
       // An index outside the list throws IndexOutOfBoundsException. The catch at the end takes
       // it, and the title, art and playback stay as they were.
       final SongDetail songDetail = songList.get(index);
        if (tvSongTitle != null) {
            tvSongTitle.setText(songDetail.getTitle());
        }
        if (tvSongArtist != null) {
            tvSongArtist.setText(songDetail.getArtist());
        }

        String contentURI = "content://media/external/audio/media/" + songDetail.getId() + "/albumart";

        Glide.with(activity).load(contentURI).error(R.drawable.ic_list_song).placeholder(R.drawable.ic_list_song).into(ivSongThumb);
        playPause.setImageResource(R.drawable.ic_bt_pause);

        // The new song follows the controller's current state. If playback was paused it is paused
        // on this song and shows the play icon; otherwise this song starts playing.
        if (MediaController.getInstance().isAudioPaused())
        {
            MediaController.getInstance().pauseAudio(songDetail);
            playPause.setImageResource(R.drawable.ic_bt_play);
        }
        else
        {
            MediaController.getInstance().playAudio(songDetail);
            playPause.setImageResource(R.drawable.ic_bt_pause);
        }
        // The listeners close over the final songDetail, index and songList, so they are rebound
        // on every call to act on the song shown now.
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!MediaController.getInstance().isAudioPaused())
                {
                    MediaController.getInstance().pauseAudio(songDetail);
                    playPause.setImageResource(R.drawable.ic_bt_play);

                }
                else
                {
                    MediaController.getInstance().playAudio(songDetail);
                    playPause.setImageResource(R.drawable.ic_bt_pause);
                }
            }
        });

        playNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to the last entry. With 5 songs, index 2 goes to 3, and index 4 stays at
                // 4, so updateTitle replays the last song.
                position = index < songList.size() - 1 ? index + 1 : songList.size() - 1;
                updateTitle(activity, songList, position);
            }
        });

        playPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at the start: index 0 stays at 0, and any other index moves back by one.
                position = index != 0 ? index - 1 : 0;
                updateTitle(activity, songList, position);
            }
        });
        // The adapters are notified last. If one of them is still null (for example, the search
        // adapter before the first search), the exception is caught after the player bar and
        // playback have already changed.
        SongsFragment.songsAdapter.notifyDataSetChanged();
        songsAdapter.notifyDataSetChanged();
        songsAdapterFav.notifyDataSetChanged();
        searchSongsAdapter.notifyDataSetChanged();
    }
    catch (Exception e)
    {

        Log.v("TAG",""+e);
    }}


    /**
     * Acts on a notification action. Play and pause apply to the song the controller reports as
     * playing, next and previous step through the saved playlist, and close releases the player.
     * Afterwards the play/pause icon is synced.
     */
    public void updateFromNotification(String action) {
        // An action string that matches no case does nothing here, and only the icon sync below
        // runs.
        switch (action) {
            case "quick.mpfourteen.plus.musicplayer.play":
                MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
                break;
            case "quick.mpfourteen.plus.musicplayer.pause":
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                break;
            case "quick.mpfourteen.plus.musicplayer.next":
                // Next reads the saved playlist again rather than the displayed list, and steps
                // the static position with the same clamp as the on-screen button. For example,
                // with 3 songs, position 2 stays at 2.
                songDetails = MusicPreference.getPlaylist_(getApplicationContext());
                position = position < songDetails.size() - 1 ? position + 1 : songDetails.size() - 1;
                updateTitle(this, songDetails, position);
                break;
            case "quick.mpfourteen.plus.musicplayer.close":

                // Releases the player through the controller. The activity and its views stay as
                // they are.
                MediaController.getInstance().cleanupPlayer(getApplicationContext(), true, true);
                break;
            case "quick.mpfourteen.plus.musicplayer.previous":
                // Previous also reloads the saved playlist. Position 0 stays at 0.
                songDetails = MusicPreference.getPlaylist_(getApplicationContext());
                position = position != 0 ? position - 1 : 0;
                updateTitle(this, songDetails, position);
                break;

        }
        // The icon is set from the controller's state after the action, so it matches what is
        // playing even when the notification triggered the change.
        if (MediaController.getInstance().isAudioPaused())
            playPause.setImageResource(R.drawable.ic_bt_play);
        else
            playPause.setImageResource(R.drawable.ic_bt_pause);
    }


    /**
     * Loads every song into a new search adapter and puts it on the shared list. showSearch calls
     * it so the filter has an adapter to work on.
     */
    private void loadAllSongs() {
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                songDetails = songsList;
                ApplicationDMPlayer.songsList = songDetails;
                searchSongsAdapter = new SearchSongsAdapter(MainActivity.this, false, songDetails);
                MainActivity.recyclerView.setAdapter(searchSongsAdapter);
                searchSongsAdapter.notifyDataSetChanged();
            }
        });
        // The loader callback is set on the class before the load, so this callback receives the
        // result. The id -1 and the empty string are the same arguments the favourites load uses.
        mPhoneMediaControl.loadMusicList(this, -1, PhoneMediaControl.SongLoadFor.All, "");
    }

    /**
     * Loads the favourite songs into a new adapter on the shared list and writes the count label.
     */
    private void loadFavSongs() {
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                songDetails = songsList;
                ApplicationDMPlayer.songsList = songDetails;
                songsAdapterFav = new FavouriteSongsAdapter(MainActivity.this, true, songDetails);

                MainActivity.recyclerView.setAdapter(songsAdapterFav);
                songsAdapterFav.notifyDataSetChanged();
                // 0 songs gives "No Favourites", 1 gives " 1 Song", and 3 gives "3 Songs".
                String s = songsList.size() > 0 ? (songsList.size() > 1 ? (songsList.size() + " Songs") : (" 1 Song")) : ("No Favourites");
                numFavSongs.setText(s);
            }
        });
        mPhoneMediaControl.loadMusicList(this, -1, PhoneMediaControl.SongLoadFor.Favorite, "");
    }

    /**
     * Loads the songs of the album with the given id into a new songsAdapter. It also sets the
     * album header's art from contentURI and its name.
     */
    public void loadAlbumSongs(long id, String Album, String contentURI) {
        Log.v("abc", "abc");
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList_) {
                songDetails = songsList_;
                ApplicationDMPlayer.songsList = songsList_;
                songsAdapter = new SongsAdapter(MainActivity.this, false, songDetails);
                MainActivity.recyclerView.setAdapter(songsAdapter);
                songsAdapter.notifyDataSetChanged();
                // Uses the same count texts as the favourites list, so an empty album also reads
                // "No Favourites".
                String s = songsList_.size() > 0 ? (songsList_.size() > 1 ? (songsList_.size() + " Songs") : (" 1 Song")) : ("No Favourites");
                numAlbumSongs.setText(s);
            }
        });
        mPhoneMediaControl.loadMusicList(this, id, PhoneMediaControl.SongLoadFor.Album, "");
        // The header art comes from the URI the caller passes, with the album icon as placeholder
        // and error image.
        Glide.with(this).load(contentURI).error(R.drawable.ic_list_album).placeholder(R.drawable.ic_list_album).into(albumThumb);
        albumName.setText(Album);
    }

    /**
     * Loads the songs of the artist with the given id into a new songsAdapter. It also sets the
     * artist header's name and takes the header art from the first song's album art.
     */
    public void loadArtistSongs(long id, String Artist, String contentURI) {
        Log.v("abc", "abc");
        PhoneMediaControl mPhoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList_) {
                songDetails = songsList_;
                ApplicationDMPlayer.songsList = songsList_;
                songsAdapter = new SongsAdapter(MainActivity.this, false, songDetails);
                MainActivity.recyclerView.setAdapter(songsAdapter);
                songsAdapter.notifyDataSetChanged();
                // Uses the same count texts as the other lists, so an artist with no songs shows
                // "No Favourites".
                String s = songsList_.size() > 0 ? (songsList_.size() > 1 ? (songsList_.size() + " Songs") : (" 1 Song")) : ("No Favourites");
                numArtistSongs.setText(s);
            }
        });
        mPhoneMediaControl.loadMusicList(this, id, PhoneMediaControl.SongLoadFor.Artists, "");
        // loadMusicList has handed the artist's songs over by now, so this is the artist's first
        // song. An empty list throws IndexOutOfBounds.
        String s = "content://media/external/audio/media/" + songDetails.get(0).getId() + "/albumart";
        // Uses the artist icon as both the placeholder and the error image for the header art.
        Glide.with(this).load(s).error(R.drawable.ic_list_artist).placeholder(R.drawable.ic_list_artist).into(artistThumb);
        artistName.setText(Artist);
    }

    /**
     * Builds the three tabs in order: songs, artists, albums. Titles come from string resources,
     * which is why init sets resources before calling this.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SongsFragment(), resources.getString(R.string.fragment_songs));
        adapter.addFragment(new ArtistsFragment(), resources.getString(R.string.fragment_artists));
        adapter.addFragment(new AlbumsFragment(), resources.getString(R.string.fragment_albums));
        viewPager.setAdapter(adapter);
    }

    /**
     * Opens a popup on a list row's more button. When Remove is false it offers adding the song to
     * favourites; when true it offers removing it and then reloads the favourites view.
     */
    public void showMenuMore(ImageButton ibMore, final SongDetail songDetail, final boolean Remove) {
        PopupMenu menu = new PopupMenu(this, ibMore);
        if (!Remove) {
            menu.inflate(R.menu.menu_favourite);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    switch (id) {
                        case R.id.menu_favourite:
                            Log.v("dsd","sa");
                            // The value 1 passed with the song marks the add case, and the remove
                            // branch below passes 0.
                            MediaController.getInstance().storeFavoritePlay(MainActivity.this, songDetail, 1);
                            break;
                    }
                    return true;
                }
            });
        } else {
            // The listener is set before the menu is inflated. That order works because the
            // listener is only called on a click after show().
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    switch (id) {
                        case R.id.menu_favourite:
                            // The check is on the current list. When it is empty, a toast replaces
                            // the favourite change.
                            if(songDetails.size()>0)
                            {MediaController.getInstance().storeFavoritePlay(MainActivity.this, songDetail, 0);
                            showFavourite();}
                            else
                            {
                                Toast.makeText(MainActivity.this,"Play Song before Adding Favourite",Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    return true;
                }
            });
            menu.inflate(R.menu.menu_favourite_negative);

        }
        menu.show();
    }
    /**
     * Shows the album header with the album's songs, hiding the favourite and artist headers
     * first.
     */
    public void showSingleAlbum(long id, String Album, String contentURI) {
        Log.v("abc","abc");
        vFavourite.setVisibility(View.GONE);
        vArtist.setVisibility(View.GONE);
        vAlbum.setVisibility(View.VISIBLE);
        showAlbumSongs(id, Album, contentURI);
        // loadAlbumSongs has already set songsAdapter to the album's songs, so this shows them.
        recyclerView.setAdapter(songsAdapter);
    }

    /**
     * Leaves the tabs for the song list and starts loading the album. tabsOpened false makes the
     * next back press return to the tabs.
     */
    public void showAlbumSongs(long id, String Album, String contentURI) {
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);
        loadAlbumSongs(id, Album, contentURI);

    }

    /**
     * Shows the artist header with the artist's songs, hiding the favourite and album headers
     * first.
     */
    public void showSingleArtist(long id, String Artist, String contentURI) {
        vFavourite.setVisibility(View.GONE);
        vAlbum.setVisibility(View.GONE);
        vArtist.setVisibility(View.VISIBLE);
        showArtistSongs(id, Artist, contentURI);
        // Attaches songsAdapter again after loadArtistSongs replaced it, so the artist's list is
        // the one on screen.
        recyclerView.setAdapter(songsAdapter);
    }

    public void showArtistSongs(long id, String Artist, String contentURI) {
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);
        loadArtistSongs(id, Artist, contentURI);
    }

    /**
     * Shows the favourites header, switches to the list view and reloads the favourites.
     * showMenuMore also calls it after a removal so the list drops that song.
     */
    public void showFavourite() {
        vAlbum.setVisibility(View.GONE);
        vArtist.setVisibility(View.GONE);
        vFavourite.setVisibility(View.VISIBLE);
        showFavSongs();
        loadFavSongs();
    }

    /**
     * Only switches views. The caller loads the data.
     */
    public void showFavSongs() {
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tab pager and the theme button and hides the list and back button. tabsOpened true
     * means the next back press leaves the screen.
     */
    void showTabs() {
        tabsOpened = true;
        ibBack.setVisibility(View.GONE);
        ibTheme.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.VISIBLE);
        vSongs.setVisibility(View.GONE);
    }

    /**
     * Shows a title-less dialog with a transparent background, then dismisses it and finishes the
     * activity after 1500 ms. Both the exit back press and the closing of the interstitial end
     * here.
     */
    void showDialogueLeaving() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The transparent background is set before the content, so only the dialog layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_leaving);
        dialog.show();
        // The Handler posts to the main thread's looper, so dismiss and finish run on the UI
        // thread 1.5 s later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
                finish();
            }
        }, 1500);
    }

    /**
     * Replaces the action bar with the search bar and loads all songs into the search adapter.
     * hideTabs then clears the header views so the list shows without one.
     */
    void showSearch() {
        searchOpened = true;
        vActionbar.setVisibility(View.GONE);
        vSearch.setVisibility(View.VISIBLE);
        vSongs.setVisibility(View.VISIBLE);
        loadAllSongs();
        hideTabs();
    }

    /**
     * Like showFavSongs, it leaves the tabs for the list. It also hides the album, artist and
     * favourite headers.
     */
    void hideTabs() {
        tabsOpened = false;
        ibTheme.setVisibility(View.GONE);
        ibBack.setVisibility(View.VISIBLE);
        vTabs.setVisibility(View.GONE);
        vSongs.setVisibility(View.VISIBLE);
        vAlbum.setVisibility(View.GONE);
        vArtist.setVisibility(View.GONE);
        vFavourite.setVisibility(View.GONE);
    }

    /**
     * Hides the search bar, returns to the tabs, closes the keyboard if a view has focus, and
     * empties the search box.
     */
    void hideSearch() {
        searchOpened = false;
        vSearch.setVisibility(View.GONE);
        vActionbar.setVisibility(View.VISIBLE);
        showTabs();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Empty text is ignored by the search text watcher, so this resets the box without
        // filtering.
        main_action_et_search.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the background from the theme array, indexed by the saved theme number.
        Glide.with((Activity) this).load(AppController.themes[Pref.getTheme(this)]).into(ivBackground);
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration and the observers added in onCreate before the base
        // teardown.
        unregisterReceiver(receiver);
        removeObserver();
        super.onDestroy();
    }

    /**
     * Back steps through three levels. An open search is closed first. A list view returns to the
     * tabs. On the tabs, the interstitial is shown if it has loaded, otherwise the leaving dialog
     * appears.
     */
    public void onBackPressed() {
        if (searchOpened) {
            hideSearch();
        } else if (!tabsOpened) {
            showTabs();
        } else {
            // Closing the shown ad runs onAdClosed in initFullAds, which opens the leaving dialog.
            // Every exit therefore passes through that dialog.
            if (this.mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                showDialogueLeaving();
            }
        }
    }

    @Override
    public void newSongLoaded(Object... args) {

    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Every progress notification while playing moves to the next song, as long as position <
        // size-1. After the last song nothing more plays.
        if (id == NotificationManager.audioProgressDidChanged && position < songDetails.size() - 1 && !MediaController.getInstance().isAudioPaused()) {
            position++;
            updateTitle(this, songDetails,position);
        }

    }

    /**
     * Must list the same five events as onCreate so the notification center holds no reference to
     * this activity after onDestroy.
     */
    public void removeObserver() {
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.newaudioloaded);

    }

    /**
     * Re-reads the saved position and playlist and then moves forward by one. It uses the same
     * bound as above, so it stops at the last entry.
     */
    public void playNextSong(final MainActivity activity) {


        ApplicationDMPlayer.position = Pref.getPosition(ApplicationDMPlayer.applicationContext);
        Log.v("pos",String.valueOf(ApplicationDMPlayer.position));
        songDetails = MusicPreference.getPlaylist_(getApplicationContext());
        // A paused player does not advance, and the saved index moves only when another song
        // follows it.
        if(ApplicationDMPlayer.position < songDetails.size() - 1 && !MediaController.getInstance().isAudioPaused()) {
            ApplicationDMPlayer.position++;
            updateTitle(activity, songDetails,ApplicationDMPlayer.position);
        }

    }

    /**
     * Inflates the layout again for the new configuration, reapplies the search or tabs state,
     * notifies the three adapters and rebuilds the pager adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations inflate the same layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_main);
        } else {
            setContentView(R.layout.activity_main);
        }

        // searchOpened decides the restored state: an open search is shown and reloaded, otherwise
        // the tabs view is applied.
        if (searchOpened) {
            showSearch();
        } else {
            hideSearch();
        }

        searchSongsAdapter.notifyDataSetChanged();
        songsAdapter.notifyDataSetChanged();
        songsAdapterFav.notifyDataSetChanged();
        // A new pager adapter with fresh fragments is set on the pager field.
        setupViewPager(viewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.v("on123Save", "calling");
        // Saves the last search text under the key "search".
        outState.putString("search", search);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("search")) {
                // Restores only the static search field. The text box and the filter are not
                // changed here.
                this.search = savedInstanceState.getString("search");


            }

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {


        // Returning false reports the click as not handled.
        return false;
    }

    /**
     * Creates the interstitial, initialises the SDK with its unit id, requests one ad and leads to
     * the leaving dialog when the ad closes.
     */
    private void initFullAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        MobileAds.initialize(getApplicationContext(), getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested only here, once per activity creation.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdClosed() {
                // The user returns from the ad into the leaving dialog, which finishes the
                // activity after 1500 ms.
                showDialogueLeaving();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {


            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }
}
