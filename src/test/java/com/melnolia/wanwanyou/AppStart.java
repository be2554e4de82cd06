/*
 * Starts the user server, resolves the package's launcher activity from the manifest through
 * Robolectric, runs it to the resumed state and prints the text of every visible TextView in its
 * view tree, depth first.
 */
package com.melnolia.wanwanyou;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnolia.wanwanyou.stubs.UserServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app (not a test): mvn -q test -Dtest=AppStart; prints the launcher screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        UserServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melnolia.wanwanyou");
        // Loaded by name so whichever activity the manifest marks as launcher is the one built.
        Class<?> type = Class.forName(launcher.getComponent().getClassName());
        print(Robolectric.buildActivity(type.asSubclass(Activity.class), launcher).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE ends the walk there, so nothing in its subtree is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The instanceof check in the loop condition stops at leaves without a separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
