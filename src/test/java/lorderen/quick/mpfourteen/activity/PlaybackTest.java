/*
 * Checks playback through the bar, the player buttons, song completion, the notification buttons
 * and a restart, all against MediaController's state. The four songs are ordered Autumn Road, Blue
 * Morning, City Rain, Night Train. Several tests step through them with next and previous and
 * expect nothing to happen past either end.
 */
package lorderen.quick.mpfourteen.activity;

import android.app.Notification;
import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import host.Start;
import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.fragment.SongsFragment;
import lorderen.quick.mpfourteen.mediaControl.MediaController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends PlayerTestBase {

    /**
     * Throws NullPointerException when no song is loaded, which fails the calling test.
     */
    static String playing() {
        return MediaController.getInstance().getPlayingSongDetail().getTitle();
    }

    @Test
    public void tappedSongPlaysInTheBarAndIsHighlighted() throws Exception {
        start();
        tap(tab(0), 1);
        assertEquals("Blue Morning", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());
        assertEquals("Blue Morning  Anna Reed", bar());
        assertEquals(R.drawable.ic_bt_pause, playPauseIcon());
        assertEquals(R.drawable.ic_list_song, shadowOf(((ImageView) view(R.id.main_song_thumb)).getDrawable()).getCreatedFromResId());
        // The playing row is expected to get a translucent black background, while the other rows
        // stay transparent.
        assertEquals(0x99000000, ScreensTest.background(row(tab(0), 1)));
        assertEquals(android.graphics.Color.TRANSPARENT, ScreensTest.background(row(tab(0), 0)));
        assertEquals("A", SongsFragment.songsAdapter.getSectionName(0));
    }

    @Test
    public void barPlayPauseNextAndPreviousStopAtTheEnds() throws Exception {
        start();
        // Row 3 is the last song, so pressing next keeps Night Train playing.
        tap(tab(0), 3);
        view(R.id.player_next).performClick();
        assertEquals("Night Train", playing());
        view(R.id.player_prev).performClick();
        assertEquals("City Rain  The Lanterns", bar());
        view(R.id.playPause).performClick();
        assertTrue(MediaController.getInstance().isAudioPaused());
        assertEquals(R.drawable.ic_bt_play, playPauseIcon());
        // Stepping back while paused must load Blue Morning still paused, which matches pauseAudio
        // loading a new song paused.
        view(R.id.player_prev).performClick();
        assertEquals("Blue Morning", playing());
        assertTrue(MediaController.getInstance().isAudioPaused());
        // Two presses from Blue Morning: the first reaches Autumn Road and the second stays there
        // at the start.
        view(R.id.player_prev).performClick();
        view(R.id.player_prev).performClick();
        assertEquals("Autumn Road  Anna Reed", bar());
        view(R.id.playPause).performClick();
        assertFalse(MediaController.getInstance().isAudioPaused());
        assertEquals(R.drawable.ic_bt_pause, playPauseIcon());
    }

    @Test
    public void nextSongPlaysWhenOneEnds() throws Exception {
        start();
        tap(tab(0), 0);
        // Advancing the main looper by one song length lets playback complete; the next song is
        // then expected to be playing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Start.SONG_LENGTH));
        assertEquals("Blue Morning  Anna Reed", bar());
        assertFalse(MediaController.getInstance().isAudioPaused());
    }

    @Test
    public void notificationButtonsActOnceEach() throws Exception {
        start();
        tap(tab(0), 0);
        // Cycling the activity through stop and restart first checks that each notification button
        // still acts exactly once afterwards.
        main.pause().stop().restart().start().resume();
        notificationAction("Next").send();
        idle();
        assertEquals("Blue Morning  Anna Reed", bar());
        notificationAction("Pause").send();
        idle();
        assertTrue(MediaController.getInstance().isAudioPaused());
        assertEquals(R.drawable.ic_bt_play, playPauseIcon());
        // Play and Previous are both sent before idling; Autumn Road is then expected to be
        // playing, not paused.
        notificationAction("Play").send();
        notificationAction("Previous").send();
        idle();
        assertEquals("Autumn Road", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());
        notificationAction("Close").send();
        idle();
        // Close must clear the loaded song and remove the notification.
        assertNull(MediaController.getInstance().getPlayingSongDetail());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void restartShowsTheLastSongPaused() throws Exception {
        start();
        tap(tab(0), 1);
        // Moves from Blue Morning to City Rain, so City Rain is the last song saved before the
        // restart.
        view(R.id.player_next).performClick();
        end();
        start();
        assertEquals("City Rain  The Lanterns", bar());
        // After the restart the saved song is shown but not playing until playPause is pressed.
        assertTrue(MediaController.getInstance().isAudioPaused());
        view(R.id.playPause).performClick();
        assertEquals("City Rain", playing());
        assertFalse(MediaController.getInstance().isAudioPaused());
    }

    static List<Notification> notifications() {
        // Reads the notifications posted so far through Robolectric's shadow of the system
        // notification manager.
        return shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static android.app.PendingIntent notificationAction(String title) {
        // Searches the first notification's actions by title; an unknown title fails with an
        // AssertionError naming it.
        for (Notification.Action action : notifications().get(0).actions) {
            if (action.title.equals(title)) {
                return action.actionIntent;
            }
        }
        throw new AssertionError(title);
    }
}
