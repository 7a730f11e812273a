package lorderen.quick.mpfourteen.mediaControl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.util.Set;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.application.ApplicationDMPlayer;
import lorderen.quick.mpfourteen.helper.Constants;
import lorderen.quick.mpfourteen.model.SongDetail;

/**
 * Plays one song at a time with a MediaPlayer of its own, and shows the loaded song in a
 * notification whose buttons broadcast Constants.PLAY_OPTION.
 */
public class MediaController {

    private static final MediaController instance = new MediaController();
    private static final int NOTIFICATION_ID = 1;
    /**
     * Button order. Index i is also the request code and the icons index. The lower-cased title
     * ends the play mode, so Next gives ...musicplayer.next.
     */
    private static final String[] ACTIONS = {"Previous", "Play", "Pause", "Next", "Close"};

    private MediaPlayer player;
    private SongDetail playingSong;
    /**
     * True whenever no song is loaded, because cleanupPlayer resets it.
     */
    private boolean paused = true;

    public static MediaController getInstance() {
        return instance;
    }

    public SongDetail getPlayingSongDetail() {
        return playingSong;
    }

    public boolean isAudioPaused() {
        return paused;
    }

    /**
     * Keeps song playing when it already plays, resumes it when it is the loaded one, else starts it.
     */
    public void playAudio(SongDetail song) {
        // load returns false for a null song, which changes nothing. It also returns false for a
        // song that fails to prepare, which leaves nothing loaded.
        if (load(song)) {
            if (!player.isPlaying()) {
                player.start();
            }
            paused = false;
        }
    }

    /**
     * Pauses song, or loads it paused when another one is loaded.
     */
    public void pauseAudio(SongDetail song) {
        if (load(song)) {
            if (player.isPlaying()) {
                player.pause();
            }
            paused = true;
        }
    }

    /**
     * Saves the playlist with song as the last one, and prepares song unless it is loaded already.
     * When it ends, audioProgressDidChanged is posted.
     */
    private boolean load(SongDetail song) {
        if (song == null) {
            return false;
        }
        Context context = ApplicationDMPlayer.applicationContext;
        MusicPreference.save(context, song);
        // A matching id means the song is already loaded and the player keeps its position, so
        // play resumes rather than restarts. The playlist is saved even in this case.
        if (playingSong != null && playingSong.getId() == song.getId()) {
            return true;
        }
        // Releases the previous player first, so at most one is ever held.
        cleanupPlayer(context, false, false);
        player = new MediaPlayer();
        try {
            player.setDataSource(song.getPath());
            // prepare blocks until the file is ready. A missing or unreadable path throws and is
            // handled below.
            player.prepare();
        } catch (Exception e) {
            Log.e("MediaController", "cannot play " + song.getPath(), e);
            // Drops the half-built player, so playingSong stays null after a failure.
            cleanupPlayer(context, false, false);
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only posts the event. Moving to the next song is left to observers of
                // audioProgressDidChanged.
                NotificationManager.getInstance().postNotificationName(NotificationManager.audioProgressDidChanged);
            }
        });
        // Set only after a successful prepare, so a non-null playingSong always has a prepared
        // player.
        playingSong = song;
        showNotification(context, song);
        return true;
    }

    private void showNotification(Context context, SongDetail song) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_list_song)
                .setContentTitle(song.getTitle()).setContentText(song.getArtist()).setOngoing(true);
        // 0 means no icon. Only Play and Pause carry one.
        int[] icons = {0, R.drawable.ic_bt_play, R.drawable.ic_bt_pause, 0, 0};
        for (int i = 0; i < ACTIONS.length; i++) {
            Intent intent = new Intent(Constants.PLAY_OPTION).putExtra(Constants.PLAY_MODE, "quick.mpfourteen.plus.musicplayer." + ACTIONS[i].toLowerCase());
            // Distinct request codes keep the five PendingIntents apart. With a shared code,
            // FLAG_UPDATE_CURRENT would give every button the last extra.
            builder.addAction(icons[i], ACTIONS[i], PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Stops and releases the player, forgets the song and removes the notification.
     */
    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        if (player != null) {
            player.release();
            player = null;
        }
        playingSong = null;
        paused = true;
        // Cancelled even when no player exists, so Close always clears the notification.
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    /**
     * Adds (flag 1) or removes (flag 0) song from the favourites.
     */
    public void storeFavoritePlay(Context context, SongDetail song, int flag) {
        // The set is changed here and written back whole.
        Set<String> favorites = MusicPreference.getFavorites(context);
        // Any flag other than 1 removes the song.
        if (flag == 1) {
            favorites.add(String.valueOf(song.getId()));
        } else {
            favorites.remove(String.valueOf(song.getId()));
        }
        MusicPreference.get(context).edit().putStringSet(MusicPreference.FAVORITES, favorites).apply();
    }
}
