/*
 * Callback that hands the dismissed PopupDialog to its listener.
 */
package util.common;

public interface OnDialogDismissListener {
    void onDismiss(PopupDialog popupDialog);
}
