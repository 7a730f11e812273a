/*
 * Wraps the private preferences file "pref" with typed getters and setters. Writes use apply, so
 * they are queued to disk but are visible to later reads at once.
 */
package lorderen.quick.mpfourteen.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings: the theme index and the position and size of the current list.
 */
public class Pref {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static int getTheme(Context context) {
        // Defaults to 0 when nothing is saved, which selects the first theme background.
        return get(context).getInt("theme", 0);
    }

    public static void setTheme(Context context, int theme) {
        get(context).edit().putInt("theme", theme).apply();
    }

    public static int getPosition(Context context) {
        return get(context).getInt("position", 0);
    }

    public static void setPosition(Context context, int position) {
        get(context).edit().putInt("position", position).apply();
    }

    public static void setListSize(Context context, int size) {
        get(context).edit().putInt("list_size", size).apply();
    }
}
