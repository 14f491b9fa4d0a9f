/* Stand-in for the app-store update checker: the store here knows no newer version, so no dialog shows. */
package guy.updatechecker;

import android.app.Activity;

public final class UpdateChecker {
    public static void checkForUpdate(Activity activity, String title, String message, String updateButton, String cancelButton) {
    }
}
