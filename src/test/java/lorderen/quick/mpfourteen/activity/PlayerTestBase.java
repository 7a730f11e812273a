package lorderen.quick.mpfourteen.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import host.MediaStoreProvider;
import host.Start;
import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.adapter.ViewPagerAdapter;
import lorderen.quick.mpfourteen.mediaControl.MediaController;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Four songs in the media store stand-in; by title: Autumn Road, Blue Morning, City Rain, Night
 * Train. Each test ends as the process would: the screen closed and the player released.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {

    ActivityController<MainActivity> main;
    MediaStoreProvider mediaStore;

    @Before
    public void mediaStore() {
        // The provider is registered as "media" so the app's MediaStore URIs reach it. It must
        // exist before addSong inserts through the content resolver.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Start.addSong("Blue Morning", "Anna Reed", "First Light", "/sdcard/Music/blue_morning.mp3");
        Start.addSong("City Rain", "The Lanterns", "Streets", "/sdcard/Music/city_rain.mp3");
        Start.addSong("Autumn Road", "Anna Reed", "First Light", "/sdcard/Music/autumn_road.mp3");
        Start.addSong("Night Train", "The Lanterns", "Streets", "/sdcard/Music/night_train.mp3");
    }

    @After
    public void close() {
        end();
        mediaStore.shutdown();
    }

    /** Ends the process: the screen closes and the player is released. */
    void end() {
        // main is null if the test never started the screen or already called end(), so end() can
        // run twice: once in a test and once in @After.
        if (main != null) {
            main.destroy();
            main = null;
        }
        // The player is released even when no screen was started, so no test leaves its player
        // running.
        MediaController.getInstance().cleanupPlayer(RuntimeEnvironment.getApplication(), true, true);
    }

    MainActivity start() throws Exception {
        main = Start.launch();
        idle();
        return main.get();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        // The cast is unchecked: a view of another type fails at the caller, and an unknown id
        // gives null.
        return (T) main.get().findViewById(id);
    }

    String bar() {
        return Start.text(main.get().getWindow().getDecorView(), R.id.main_song_title, R.id.main_song_artist);
    }

    int playPauseIcon() {
        return shadowOf(((android.widget.ImageButton) view(R.id.playPause)).getDrawable()).getCreatedFromResId();
    }

    /** The list of tab (0 Songs, 1 Artists, 2 Albums). */
    RecyclerView tab(int tab) {
        ((ViewPager) view(R.id.view_pager)).setCurrentItem(tab, false);
        idle();
        // This is read after idle, so the pager has created the page's view.
        return (RecyclerView) ((ViewPagerAdapter) ((ViewPager) view(R.id.view_pager)).getAdapter()).getItem(tab).getView().findViewById(R.id.fragment_rv);
    }

    /** The row at index of list, laid out. */
    static View row(RecyclerView list, int index) {
        idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so index
        // must be on screen.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps the Play button of the row at index of list. */
    static void tap(RecyclerView list, int index) {
        row(list, index).findViewById(R.id.item).performClick();
        idle();
    }

    /** Waits for the work that done waits on (a filter, an image) to come back to the main thread. */
    static void await(Callable<Boolean> done) throws Exception {
        // The loop polls at most 500 times, 10 ms apart, for about 5 s. It returns without
        // failing, which leaves the assertion to report a timeout.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Taps what shows text below root, as a user would: its click listener or its list's item. */
    static void click(View root, String text) {
        idle();
        // The text must appear below root, or find gives null and the climb below throws.
        View view = find(root, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The position comes from the adapter view itself. The item id passed is always 0.
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        idle();
    }

    /** Taps text in the popup menu shown last. */
    static void clickPopup(String text) {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    static View find(View view, String text) {
        // Only the whole text matches. The search goes depth first, so the first match in child
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
