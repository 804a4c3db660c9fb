/*
 * Callback that hands the cancelled PopupDialog to its listener.
 */
package util.common;

public interface OnDialogCancelListener {
    void onCancel(PopupDialog popupDialog);
}
