/*
 * Exercises the app's screens under Robolectric: the splash permission flow and its timed hand-off
 * to the main screen, the skin grid, the star menu's share, rate and ringtone actions, the buy
 * dialog, back-press handling, rotation, and two helpers used by the app. Most tests open the main
 * screen through the inherited start(), then click views or texts, advance the main looper for
 * timed steps, and check the intents, dialogs, toasts and media-store rows that follow. Images
 * loaded by Glide are checked by polling one pixel until it shows the expected colour.
 */
package lorderen.quick.mpfourteen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import host.Start;
import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.adapter.PresetsAdapter;
import lorderen.quick.mpfourteen.helper.Pref;
import lorderen.quick.mpfourteen.utils.PermissionUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics let pixel() read the real colours of the bitmaps Glide decodes, which colour()
 * and the theme assertions depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends PlayerTestBase {

    /**
     * The permissions the splash must request, in this order; index 1 is the one the first test
     * marks as needing a rationale.
     */
    static final String[] SPLASH_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** The colours of theme_1 and theme_3. */
    static final int THEME_1 = Color.rgb(38, 50, 56), THEME_3 = Color.rgb(0, 77, 64);

    /**
     * Passes the intent the launcher would send; setup() runs create, start and resume, so the
     * splash has already made its permission request when this returns.
     */
    static ActivityController<SplashActivity> splash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /**
     * Throws ClassCastException if the view's background is not a plain colour drawable.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The colour of the image that Glide loads into view, once it is the one expected or Glide is done. */
    static int colour(final ImageView view, final int expected) throws Exception {
        // await polls up to 500 times with 10 ms sleeps, so Glide gets about five seconds to
        // deliver the image.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pixel(view) == expected;
            }
        });
        // Read once more after waiting so that on timeout the caller's assertEquals reports the
        // colour actually shown.
        return pixel(view);
    }

    static int pixel(ImageView view) {
        // Samples the pixel at (1, 1); a view with no drawable yet yields 0, which never equals
        // the opaque THEME_1 or THEME_3.
        return view.getDrawable() == null ? 0 : ((GlideBitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    static Dialog dialog() {
        // The dialog shown most recently; each test calls this right after the click that should
        // have opened one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashAsksAgainForAMissingPermissionThenOpensTheMainScreen() {
        SplashActivity splash = splash().get();
        assertArrayEquals(SPLASH_PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // With a rationale allowed for the storage permission, its denial is not final, so the
        // splash should ask again rather than close.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(SPLASH_PERMISSIONS[1], true);
        // Grants only the phone permission; allow reports results for both requested permissions,
        // so storage comes back denied.
        Start.allow(splash, SPLASH_PERMISSIONS[0]);
        // The second request names only the permission still missing.
        assertArrayEquals(new String[]{SPLASH_PERMISSIONS[1]}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        Start.allow(splash, SPLASH_PERMISSIONS[1]);
        // At 2400 ms the splash is still open; 100 ms later, at 2500 ms, it has started the main
        // screen and finished.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosesWhenAPermissionIsDeniedForGood() {
        SplashActivity splash = splash().get();
        // Grants nothing, so both permissions are reported denied, and with no rationale set the
        // denial counts as final.
        Start.allow(splash);
        assertTrue(splash.isFinishing());
        // The last request is still the original pair, so no second request was made before
        // closing.
        assertArrayEquals(SPLASH_PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void splashShowsThemeAndIconSizeAndWaitsWhilePaused() throws Exception {
        // Granted before setup, so the splash reaches its timer with no permission answer from the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        ActivityController<SplashActivity> splash = splash();
        assertEquals(THEME_1, colour((ImageView) splash.get().findViewById(R.id.splash_iv_theme), THEME_1));
        // 125 on the default screen; the sw600dp check at the end expects 150.
        assertEquals(125, splash.get().findViewById(R.id.splash_icon).getLayoutParams().width);
        // While paused, 2500 ms pass with nothing started: the splash timer waits for the activity
        // to be in front.
        splash.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        // After resume a full 2500 ms is needed again before the main screen is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // The qualifier applies to activities built after it, so a fresh splash is measured.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(150, splash().get().findViewById(R.id.splash_icon).getLayoutParams().height);
    }

    @Test
    public void skinIsChosenInTheGridAndUsedEverywhere() throws Exception {
        start().findViewById(R.id.main_action_theme).performClick();
        // Robolectric records the started intent rather than running it, so the test builds
        // SkinsActivity from it.
        Intent skinsIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SkinsActivity.class.getName(), skinsIntent.getComponent().getClassName());
        ActivityController<SkinsActivity> skins = Robolectric.buildActivity(SkinsActivity.class, skinsIntent).setup();
        RecyclerView grid = (RecyclerView) skins.get().findViewById(R.id.dialog_rv);
        // Three columns for six skins gives two rows.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        // The chosen skin's row is white and the others black; at first the skin at position 0 is
        // chosen.
        assertEquals(Color.WHITE, background(row(grid, 0)));
        row(grid, 2).performClick();
        idle();
        // Position 2 is stored as theme 2 and shows the theme_3 colour checked below.
        assertEquals(2, Pref.getTheme(skins.get()));
        assertEquals(Color.WHITE, background(row(grid, 2)));
        assertEquals(Color.BLACK, background(row(grid, 0)));
        assertEquals(THEME_3, colour((ImageView) skins.get().findViewById(R.id.skins_iv_theme), THEME_3));
        skins.get().findViewById(R.id.skins_action_back).performClick();
        assertTrue(skins.get().isFinishing());
        // Pause and resume, not recreation, must be enough for the main screen to pick up the new
        // skin.
        main.pause().resume();
        assertEquals(THEME_3, colour((ImageView) view(R.id.main_iv_theme), THEME_3));
        // A new splash reads the same stored preference, so it shows the chosen skin too.
        assertEquals(THEME_3, colour((ImageView) splash().get().findViewById(R.id.splash_iv_theme), THEME_3));
    }

    @Test
    public void starMenuSharesRatesAndOffersTheBuyDialog() throws Exception {
        start();
        view(R.id.main_action_star).performClick();
        // click finds the view showing the text under the window and clicks it, or performs its
        // list item click.
        click(main.get().getWindow().getDecorView(), "Share");
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent, whose text is checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Download App and listen to songs"));
        view(R.id.main_action_star).performClick();
        click(main.get().getWindow().getDecorView(), "Rate");
        // OK in the rating dialog shows the toast and dismisses the dialog.
        dialog().findViewById(R.id.rating_btn_ok).performClick();
        assertEquals("Could you rate,comment in google play?", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
        view(R.id.main_action_star).performClick();
        click(main.get().getWindow().getDecorView(), "Buy");
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.buynow_btn_ok) != null);
    }

    @Test
    public void ringtoneNeedsAPlayedSongThenIsWritten() throws Exception {
        start();
        view(R.id.main_action_star).performClick();
        // With nothing played yet the ringtone action only shows a toast.
        click(main.get().getWindow().getDecorView(), "Set as ringtone");
        assertEquals("You have to play the song", ShadowToast.getTextOfLatestToast());
        // Row 1 of the songs tab is Blue Morning, as the dialog text below confirms.
        tap(tab(0), 1);
        view(R.id.main_action_star).performClick();
        click(main.get().getWindow().getDecorView(), "Set as ringtone");
        assertEquals("Do you want to set Blue Morning as ringtone", ((TextView) dialog().findViewById(R.id.ring_text)).getText().toString());
        dialog().findViewById(R.id.ring_btn_ok).performClick();
        // Queries the media provider for rows flagged as ringtone after OK is pressed.
        Cursor ringtone = main.get().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "artist", "_data"}, "is_ringtone = 1", null, null);
        assertTrue(ringtone.moveToFirst());
        assertEquals("Music Player", ringtone.getString(1));
        assertEquals("/sdcard/Music/blue_morning.mp3", ringtone.getString(2));
        // The ringtone setting must hold the content URI for the file's volume followed by the row
        // id.
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(ringtone.getString(2)) + "/" + ringtone.getLong(0),
                Settings.System.getString(main.get().getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Blue Morning set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyDialogOpensTheStoreOrTheWebAndCloses() throws Exception {
        start();
        // The buy dialog is sized to 90% of the screen width and 80% of its height, truncated by
        // the int cast; a 480-pixel width gives 432.
        view(R.id.main_action_preset).performClick();
        DisplayMetrics metrics = main.get().getResources().getDisplayMetrics();
        assertEquals((int) (metrics.widthPixels * 0.9), dialog().getWindow().getAttributes().width);
        assertEquals((int) (metrics.heightPixels * 0.8), dialog().getWindow().getAttributes().height);
        dialog().findViewById(R.id.buynow_btn_ok).performClick();
        // Robolectric does not check activities yet, so the market intent starts.
        assertEquals("market", shadowOf(main.get()).getNextStartedActivity().getData().getScheme());
        assertFalse(dialog().isShowing());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quick.mp151"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.get().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, the market intent has no handler and the browser entry
        // registered above is the only match for the web URL.
        shadowOf(main.get().getApplication()).checkActivities(true);
        // The equalizer action opens the same buy dialog, whose OK must now lead to the web page.
        view(R.id.main_action_equlizer).performClick();
        dialog().findViewById(R.id.buynow_btn_ok).performClick();
        assertEquals(web.getData(), shadowOf(main.get()).getNextStartedActivity().getData());
        view(R.id.main_action_preset).performClick();
        dialog().findViewById(R.id.buynow_cancel).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void backClosesSearchThenSubListThenSaysGoodbye() throws Exception {
        start();
        view(R.id.main_action_search).performClick();
        // The first back closes the open search bar.
        main.get().onBackPressed();
        assertEquals(View.GONE, view(R.id.main_layout_search).getVisibility());
        view(R.id.main_action_heart).performClick();
        // The second back leaves the favourites sub-list and shows the tabs again.
        main.get().onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.main_layout_tab).getVisibility());
        main.get().onBackPressed();
        // The third back shows a goodbye dialog; the activity finishes only after 1500 ms of
        // looper time.
        assertTrue(dialog().isShowing());
        assertNotNull(find(dialog().getWindow().getDecorView(), "Goodbye!"));
        assertFalse(main.get().isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void adsStandInServesNoBanner() throws Exception {
        start();
        // AdView.loadAd posts onAdFailedToLoad with ERROR_CODE_NO_FILL to the main looper, which
        // start() idles, so the banner has been hidden.
        assertEquals(View.GONE, view(R.id.ad_view).getVisibility());
    }

    @Test
    public void rotationKeepsTheSongAndTheSearchText() throws Exception {
        start();
        tap(tab(0), 1);
        view(R.id.main_action_search).performClick();
        ((android.widget.EditText) view(R.id.main_action_et_search)).setText("rain");
        Bundle state = new Bundle();
        // Saves state and tears the activity down as a rotation would.
        main.saveInstanceState(state).pause().stop().destroy();
        // Resets the static field so the check below proves the text came back from the saved
        // bundle.
        MainActivity.search = "0";
        MainActivity old = main.get();
        // A new instance restored from the saved state, as after rotation.
        main = Robolectric.buildActivity(MainActivity.class).setup(state);
        assertNotSame(old, main.get());
        assertEquals("rain", MainActivity.search);
        assertEquals("Blue Morning  Anna Reed", bar());
        // The song keeps playing because the MediaController instance outlives the activity.
        assertFalse(lorderen.quick.mpfourteen.mediaControl.MediaController.getInstance().isAudioPaused());
    }

    @Test
    public void presetsAdapterShowsEachNameAndImage() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new PresetsAdapter(new int[]{R.drawable.ic_bt_play, R.drawable.ic_bt_pause}, new ArrayList<>(Arrays.asList("Rock", "Jazz"))));
        // Binds position 1 without laying the list out, so the second name and image must appear.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Jazz", ((TextView) row.itemView.findViewById(R.id.li_tv_preset)).getText().toString());
        assertEquals(R.drawable.ic_bt_pause, shadowOf(((ImageView) row.itemView.findViewById(R.id.li_iv_preset)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void permissionUtilsAsksWhenNotGranted() {
        // A plain activity with no permissions granted.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isPermitted returns false for a missing permission and requests it in the same call.
        assertFalse(PermissionUtils.isPermitted(activity, Manifest.permission.CAMERA));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.isPermitted(activity, Manifest.permission.CAMERA));
    }
}
