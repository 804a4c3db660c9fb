/*
 * Wraps an Android Dialog whose settings are collected by chained setters and applied only when
 * build() runs. Call setLayout before build, because build reads layout.layoutRes, and call build
 * before show, because show uses the dialog that build creates. The window gets no title and a
 * transparent background, and its listeners forward events to this object's listeners. A setting
 * changed after build, other than the two listeners, does not reach the dialog that already
 * exists.
 */
package util.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog built in steps: create, set the layout, position and listeners, then build. The
 * content view is the inflated layout, shown at the given gravity across the window's width.
 */
public class PopupDialog {

    private final Activity activity;
    private DialogLayout layout;
    /**
     * Stays 0 unless setPosition is called, and is passed as is to Window.setGravity.
     */
    private int gravity;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private OnDialogDismissListener dismissListener;
    private OnDialogCancelListener cancelListener;
    /**
     * Stays null until build; each later build replaces it and the inflated view with new ones.
     */
    private Dialog dialog;
    private View contentView;

    private PopupDialog(Activity activity) {
        this.activity = activity;
    }

    public static PopupDialog create(Activity activity) {
        return new PopupDialog(activity);
    }

    public PopupDialog setLayout(DialogLayout layout) {
        this.layout = layout;
        return this;
    }

    public PopupDialog setPosition(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public PopupDialog setOnDismissListener(OnDialogDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public PopupDialog setOnCancelListener(OnDialogCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public PopupDialog build() {
        dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, or Android refuses the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = activity.getLayoutInflater().inflate(layout.layoutRes, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // Colour 0 is fully transparent, so only the inflated layout's own background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Runs after setContentView so the window spans the full width and is only as tall as its
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The field is read when the event fires, so a listener set after build still
                // receives it.
                if (dismissListener != null) {
                    dismissListener.onDismiss(PopupDialog.this);
                }
            }
        });
        // Dialog.cancel calls this listener and then dismisses, so a cancel reaches both
        // listeners.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelListener != null) {
                    cancelListener.onCancel(PopupDialog.this);
                }
            }
        });
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Guards against calls made before build or while the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
