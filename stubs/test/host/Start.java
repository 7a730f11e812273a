// The host of the app: Robolectric plays the device. start() runs the app from its launcher with
// the songs of a file (-Dsongs, one a line: title, artist, album, path, tab-separated) and prints
// what the main screen shows; the tests use addSong and launch.
package host;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.activity.MainActivity;
import lorderen.quick.mpfourteen.adapter.ViewPagerAdapter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static final int SONG_LENGTH = 180000;

    /** Puts a song into the media store stand-in and gives the audio decoder its length. */
    public static void addSong(String title, String artist, String album, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 0));
    }

    /**
     * Starts the launcher activity, grants what it asks for as a user tapping Allow, lets the
     * splash time pass and starts the activity that the splash opens.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            allow(splash, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity((Class<MainActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Answers the last permission request of activity as a user would who allows permissions. */
    public static void allow(Activity activity, String... permissions) {
        // Unlike Android, where the user answers each request, every listed permission is granted
        // before the results are read. Permissions that are not listed report their current state.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        // Android uses this prefix to route permission answers to onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("songs", "stubs/songs.txt")))) {
            String[] song = line.split("\t");
            addSong(song[0], song[1], song[2], song[3]);
        }
        MainActivity main = launch().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        ViewPagerAdapter tabs = (ViewPagerAdapter) pager.getAdapter();
        for (int tab = 0; tab < tabs.getCount(); tab++) {
            pager.setCurrentItem(tab);
            shadowOf(getMainLooper()).idle();
            System.out.println("[" + tabs.getPageTitle(tab) + "]");
            for (String row : rows((RecyclerView) tabs.getItem(tab).getView().findViewById(R.id.fragment_rv))) {
                System.out.println("  " + row);
            }
        }
        System.out.println("Bar: " + text(main.getWindow().getDecorView(), R.id.main_song_title, R.id.main_song_artist));
    }

    /** Each row of list as it shows: title and second line. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, row);
            rows.add(text(holder.itemView, R.id.songTitle, R.id.songArtistName));
        }
        return rows;
    }

    /** The texts of title and artist in view: a song row or the main screen's bar. */
    public static String text(View view, int title, int artist) {
        return ((TextView) view.findViewById(title)).getText() + "  " + ((TextView) view.findViewById(artist)).getText();
    }
}
