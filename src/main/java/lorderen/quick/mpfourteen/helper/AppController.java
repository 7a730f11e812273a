package lorderen.quick.mpfourteen.helper;

import lorderen.quick.mpfourteen.R;

/**
 * The theme backgrounds, in the order Pref.getTheme indexes them.
 */
public class AppController {

    /**
     * Index 0 is the default, because Pref.getTheme returns 0 when no theme is saved.
     */
    public static final int[] themes = {R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3,
            R.drawable.theme_4, R.drawable.theme_5, R.drawable.theme_6};
}
