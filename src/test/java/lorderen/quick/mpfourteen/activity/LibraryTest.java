/*
 * Drives the main screen through Robolectric with a fixed set of four songs by two artists,
 * provided by host.Start and PlayerTestBase. The tests check the tab titles, the song rows, the
 * artist and album detail screens with the back button, favourites that survive a restart,
 * song-count wording, and search that filters by title. Rows are read as "title  artist" strings
 * through Start.rows.
 */
package lorderen.quick.mpfourteen.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import host.Start;
import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.mediaControl.MediaController;
import lorderen.quick.mpfourteen.model.SongDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends PlayerTestBase {

    /**
     * Reads the text of a TextView found by id in the running activity.
     */
    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * The tabs are back when the tab layout is visible and the songs detail layout is gone.
     */
    void assertTabsShown() {
        assertEquals(View.VISIBLE, view(R.id.main_layout_tab).getVisibility());
        assertEquals(View.GONE, view(R.id.main_layout_songs).getVisibility());
    }

    /**
     * Returns the drawable resource id that the ImageView's image was created from, so icons can
     * be compared by resource.
     */
    int thumb(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensTheMainScreenListingTheSongs() throws Exception {
        start();
        assertEquals(Arrays.asList("Songs", "Artists", "Albums"), Arrays.asList(tabTitle(0), tabTitle(1), tabTitle(2)));
        // Expects title order, with two spaces between title and artist in each row string.
        assertEquals(Arrays.asList("Autumn Road  Anna Reed", "Blue Morning  Anna Reed", "City Rain  The Lanterns", "Night Train  The Lanterns"), Start.rows(tab(0)));
    }

    @Test
    public void fastScrollLabelsEachSongWithItsFirstLetter() throws Exception {
        // An empty title sorts before the others, so its section name is "" while the next rows
        // give "A" and "B".
        Start.addSong("", "Anna Reed", "First Light", "/sdcard/Music/untitled.mp3");
        start();
        FastScrollRecyclerView.SectionedAdapter songs = (FastScrollRecyclerView.SectionedAdapter) tab(0).getAdapter();
        assertEquals(Arrays.asList("", "A", "B"), Arrays.asList(songs.getSectionName(0), songs.getSectionName(1), songs.getSectionName(2)));
    }

    String tabTitle(int tab) {
        return ((TabLayout) view(R.id.tab_layout)).getTabAt(tab).getText().toString();
    }

    @Test
    public void artistShowsItsSongsAndBackReturnsToTheTabs() throws Exception {
        start();
        // Artist row 0 is "Anna Reed", whose two songs are expected on the detail screen.
        tap(tab(1), 0);
        assertEquals(View.VISIBLE, view(R.id.main_layout_artist).getVisibility());
        assertEquals("Anna Reed", text(R.id.artistsName));
        assertEquals("2 Songs", text(R.id.artistsNumSongs));
        assertEquals(Arrays.asList("Autumn Road  Anna Reed", "Blue Morning  Anna Reed"), Start.rows((RecyclerView) view(R.id.main_rv)));
        assertEquals(R.drawable.ic_list_artist, thumb(R.id.artistsThumb));
        main.get().onBackPressed();
        assertTabsShown();
    }

    @Test
    public void albumShowsItsSongsAndBackReturnsToTheTabs() throws Exception {
        start();
        // Album row 1 is "Streets", whose songs are the two by The Lanterns.
        tap(tab(2), 1);
        assertEquals(View.VISIBLE, view(R.id.main_layout_album).getVisibility());
        assertEquals("Streets", text(R.id.albumName));
        assertEquals("2 Songs", text(R.id.albumSongs));
        assertEquals(Arrays.asList("City Rain  The Lanterns", "Night Train  The Lanterns"), Start.rows((RecyclerView) view(R.id.main_rv)));
        assertEquals(R.drawable.ic_list_album, thumb(R.id.albumThumb));
        main.get().onBackPressed();
        assertTabsShown();
    }

    @Test
    public void favouritesAreAddedRemovedAndKept() throws Exception {
        start();
        // Rows 1 and 3 in title order are Blue Morning and Night Train, the two songs expected as
        // favourites.
        row(tab(0), 1).findViewById(R.id.li_ib_more).performClick();
        clickPopup("Add to favourites");
        row(tab(0), 3).findViewById(R.id.li_ib_more).performClick();
        clickPopup("Add to favourites");
        view(R.id.main_action_heart).performClick();
        assertEquals("2 Songs", text(R.id.numFavSongs));
        assertEquals(Arrays.asList("Blue Morning  Anna Reed", "Night Train  The Lanterns"), Start.rows((RecyclerView) view(R.id.main_rv)));
        row((RecyclerView) view(R.id.main_rv), 0).findViewById(R.id.li_ib_more).performClick();
        clickPopup("Remove from favourites");
        assertEquals(Collections.singletonList("Night Train  The Lanterns"), Start.rows((RecyclerView) view(R.id.main_rv)));
        // Ending and starting the activity again checks that the removal was saved and not just
        // kept in memory.
        end();
        start();
        view(R.id.main_action_heart).performClick();
        assertEquals(Collections.singletonList("Night Train  The Lanterns"), Start.rows((RecyclerView) view(R.id.main_rv)));
    }

    @Test
    public void songCountReadsNoneOneOrMany() throws Exception {
        start();
        view(R.id.main_action_heart).performClick();
        assertEquals("No Favourites", text(R.id.numFavSongs));
        assertEquals(0, ((RecyclerView) view(R.id.main_rv)).getAdapter().getItemCount());
        // Stores id 1 directly through MediaController, without the popup, to test the count text
        // for one song.
        MediaController.getInstance().storeFavoritePlay(main.get(), new SongDetail(1, "Blue Morning", "Anna Reed", ""), 1);
        view(R.id.main_action_heart).performClick();
        // The expected one-song text starts with a space, unlike "2 Songs".
        assertEquals(" 1 Song", text(R.id.numFavSongs));
        MediaController.getInstance().storeFavoritePlay(main.get(), new SongDetail(2, "City Rain", "The Lanterns", ""), 1);
        view(R.id.main_action_heart).performClick();
        assertEquals("2 Songs", text(R.id.numFavSongs));
    }

    @Test
    public void searchNarrowsByTitleInAnyCaseAndBackClosesIt() throws Exception {
        start();
        view(R.id.main_action_search).performClick();
        final RecyclerView results = view(R.id.main_rv);
        assertEquals(4, results.getAdapter().getItemCount());
        ((EditText) view(R.id.main_action_et_search)).setText("RAIN");
        // Filtering is checked by polling, so the results are awaited until the count falls below
        // four.
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getItemCount() < 4;
            }
        });
        assertEquals(Arrays.asList("City Rain  The Lanterns", "Night Train  The Lanterns"), Start.rows(results));
        // Playing result 1 (Night Train) and then pressing previous must give City Rain, which
        // shows that playback steps through the filtered list.
        tap(results, 1);
        assertEquals("Night Train  The Lanterns", bar());
        view(R.id.player_prev).performClick();
        assertEquals("City Rain  The Lanterns", bar());
        main.get().onBackPressed();
        assertEquals(View.GONE, view(R.id.main_layout_search).getVisibility());
        assertTabsShown();
    }
}
