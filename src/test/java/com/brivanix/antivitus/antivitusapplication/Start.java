/*
 * Runs the app's launcher screen once and prints what it shows. main runs this class through
 * JUnitCore so that Robolectric's runner sets up the sandbox, prints each failure's stack trace,
 * and sets the process exit status. start looks up the launcher component from the package manager
 * rather than naming a class. It builds that activity with the launch intent, advances the main
 * looper, and then walks the view tree of the window and of the latest dialog.
 */
package com.brivanix.antivitus.antivitusapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not one of the tests): launches the manifest's launcher
 * activity, lets the main looper run past the smart-charge prompt's 1.5 s and prints the texts on
 * screen. Run with: mvn test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Going through JUnitCore makes @RunWith apply, so the Android classes work outside a
        // device.
        Result result = new JUnitCore().run(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with status 0 only when every test passed, so a caller can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class name comes from the resolved launch intent, so a change in the manifest's
        // launcher needs no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Moves the looper's clock forward 1600 ms and runs each task posted with a delay up to
        // then.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1600));
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        // Null when no dialog has been created; a dialog that was shown and then closed is skipped
        // by the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels print as well; views with empty text are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
