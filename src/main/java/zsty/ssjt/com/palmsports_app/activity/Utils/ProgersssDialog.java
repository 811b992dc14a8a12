/*
 * A progress dialog preset with a fixed message and not cancelable, so back presses and outside
 * taps leave it up until code dismisses it.
 */
package zsty.ssjt.com.palmsports_app.activity.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain spinning progress dialog that the user can't cancel.
 */
public class ProgersssDialog extends ProgressDialog {

    public ProgersssDialog(Context context) {
        super(context);
        setMessage("\u52a0\u8f7d\u4e2d...");
        setCancelable(false);
    }
}
