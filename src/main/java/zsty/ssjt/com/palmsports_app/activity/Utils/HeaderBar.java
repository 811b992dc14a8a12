/*
 * Binds the shared header of the calling screen: it shows the back image, writes the given title
 * and makes the header area finish the activity on tap.
 */
package zsty.ssjt.com.palmsports_app.activity.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import zsty.ssjt.com.palmsports_app.R;

/**
 * The shared header (layout include_header) of a screen: its title, and the back area that closes it.
 */
public class HeaderBar {

    /**
     * Must run after setContentView with a layout that holds all three ids; otherwise findViewById
     * returns null and this call throws.
     */
    public static void bind(final Activity activity, CharSequence title) {
        activity.findViewById(R.id.imageview_back).setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.textView2)).setText(title);
        activity.findViewById(R.id.layoutid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }
}
