/* Stand-in for the TedAdmobDialog library (an exit dialog with a native ad): a plain exit dialog, no ad. */
package gun0912.ted.tedadmobdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks whether to leave; its exit button calls onFinish. No ad is ever loaded, so onAdShow never runs. */
public final class TedAdmobDialog extends AlertDialog {

    private TedAdmobDialog(Context context, final OnBackPressListener listener) {
        super(context);
        setMessage("Exit?");
        setButton(BUTTON_POSITIVE, "Exit", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onFinish();
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
    }

    public void loadNative() {
    }

    /** The kind of ad that the dialog shows. */
    public interface AdType {
        int NATIVE = 1;
    }

    public static final class Builder {
        private final Context context;
        private OnBackPressListener listener;

        public Builder(Context context, int adType, String unitId) {
            this.context = context;
        }

        public Builder setOnBackPressListener(OnBackPressListener listener) {
            this.listener = listener;
            return this;
        }

        public TedAdmobDialog create() {
            return new TedAdmobDialog(context, listener);
        }
    }
}
