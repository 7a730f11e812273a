/*
 * Holds process-wide state in static fields. onCreate stores the application context so that code
 * with no Context of its own can use it; MediaController.load, for example, reads it to save the
 * playlist and post its notification.
 */
package lorderen.quick.mpfourteen.application;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

import lorderen.quick.mpfourteen.activity.MainActivity;
import lorderen.quick.mpfourteen.model.SongDetail;

/**
 * The application: holds the context and the playing state that the screens share.
 */
public class ApplicationDMPlayer extends Application {

    public static Context applicationContext;
    public static MainActivity mainActivity;
    public static MediaPlayer mediaPlayer;
    public static int position;
    public static ArrayList<SongDetail> songsList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so the field is already set
        // when screens and controllers read it.
        applicationContext = getApplicationContext();
    }
}
