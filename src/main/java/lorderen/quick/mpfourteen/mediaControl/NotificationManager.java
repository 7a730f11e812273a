package lorderen.quick.mpfourteen.mediaControl;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The app's own observer centre (not Android's): observers register per id and receive what is
 * posted under it.
 */
public class NotificationManager {

    /**
     * Each id keys its own observer list.
     */
    public static final int audioDidReset = 1;
    public static final int audioPlayStateChanged = 2;
    public static final int audioDidStarted = 3;
    public static final int audioProgressDidChanged = 4;
    public static final int newaudioloaded = 5;

    private static final NotificationManager instance = new NotificationManager();
    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);

        void newSongLoaded(Object... args);
    }

    public static NotificationManager getInstance() {
        return instance;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // Adding the same observer twice has no effect, so one post reaches it once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /**
     * An unknown id or an absent observer is ignored.
     */
    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Tells each observer of id. The list is copied first, so an observer may remove itself while
     * it is told.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        // With no observers for id, the post does nothing.
        if (list == null) {
            return;
        }
        for (NotificationCenterDelegate observer : new ArrayList<>(list)) {
            observer.didReceivedNotification(id, args);
        }
    }
}
