/* Stand-in for the TedAdmobDialog library (an exit dialog with a native ad): a plain exit dialog, no ad. */
package gun0912.ted.tedadmobdialog;

public interface OnBackPressListener {
    void onFinish();

    void onAdShow();

    void onReviewClick();
}
