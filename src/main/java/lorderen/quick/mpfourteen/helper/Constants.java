package lorderen.quick.mpfourteen.helper;

/**
 * Strings shared by the notification buttons and the receiver of their broadcasts.
 */
public class Constants {

    /** Broadcast action of the notification buttons. */
    public static final String PLAY_OPTION = "quick.mpfourteen.plus.musicplayer.option";
    /** Extra of PLAY_OPTION: the action string that MainActivity.updateFromNotification handles. */
    public static final String PLAY_MODE = "play_mode";
    public static final String TEST_DEVICE = "test_device";
}
