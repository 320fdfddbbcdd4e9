/*
 * Runs one activity by hand under Robolectric and prints what happens, driven by system properties
 * that choose the activity, whether its permission request is granted or denied, and a
 * comma-separated list of bridge calls or view clicks. After start-up and after every call it
 * settles the main looper and reports only what is new since the last report: toasts, started
 * intents, finishing, a process kill, changes of player state, and the visible app views. Its
 * static settle and call methods are also imported by the other tests.
 */
package com.welvario.comon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The start (see README): starts one activity as Android does, answers its permission request as
 * the user would, calls the bridge methods that the Unity game would call, and prints what the game
 * and the user get. -Dactivity=NAME, -Dpermissions=grant|deny, -Dcalls=NAME[:ARG],click:ID,...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private Activity activity;
    /**
     * Report progress: toasts counts the toasts already printed, finishing and killed are printed
     * once, and player with playerState holds the last player seen, so only a change gets printed.
     */
    private int toasts;
    private boolean finishing;
    private boolean killed;
    private MediaPlayer player;
    private Object playerState;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The property holds a simple class name, and the package is prefixed, so
        // -Dactivity=MainActivity_Native loads com.welvario.comon.MainActivity_Native.
        String name = System.getProperty("activity", "MainActivity");
        activity = Robolectric.buildActivity(Class.forName("com.welvario.comon." + name)
                .asSubclass(Activity.class)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("permissions asked: " + String.join(", ", request.requestedPermissions));
            // Any value other than exactly deny grants, including an unset property.
            boolean grant = !"deny".equals(System.getProperty("permissions", "grant"));
            if (grant) {
                // The shadow application's grants are set to match the results array, so later
                // permission checks agree with the answer passed in.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
            }
            // One result per requested permission, all the same, since the answer here is all or
            // nothing.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
            // Delivers the answer with the activity's own request code.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        report();
        // An unset calls property splits into one empty entry, which is skipped.
        for (String entry : System.getProperty("calls", "").split(",")) {
            if (entry.isEmpty()) {
                continue;
            }
            System.out.println("> " + entry);
            // Splits at the first colon only, so PlayMusic:a:b passes a:b as the argument, and an
            // entry without a colon gets a null argument.
            String[] parts = entry.split(":", 2);
            String arg = parts.length > 1 ? parts[1] : null;
            if (parts[0].equals("click")) {
                // click:ID looks up the view id by its resource entry name in the activity's
                // package, for example click:close_iv.
                activity.findViewById(activity.getResources().getIdentifier(arg, "id", activity.getPackageName()))
                        .performClick();
            } else {
                call(activity, parts[0], arg);
            }
            settle();
            report();
        }
    }

    /** Lets the activity's background threads end and the main looper run until idle. */
    static void settle() throws InterruptedException {
        // Repeats until a pass finds the looper idle, because a posted task can start another
        // thread or post more work.
        while (true) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Thread subclasses declared in the app, for example
                // com.welvario.comon.MainActivity$1, match this prefix and are waited for; plain
                // threads and system threads are not.
                if (thread.getClass().getName().startsWith("com.welvario.comon")) {
                    thread.join();
                }
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            // Runs the tasks queued on the main looper, such as the ad callbacks posted by loadAd
            // and showAd.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Calls the activity's public method NAME as the Unity game does: see the README. */
    static void call(Activity activity, String name, String arg) throws Exception {
        // Takes the first public method with that name, inherited ones included, regardless of its
        // other overloads; if none is found it throws NoSuchMethodException.
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // A String parameter gets the argument, a parameter the activity fits (such as
                    // a Context or Activity) gets the activity, and any other gets null; for
                    // example, a method taking (Context, String) is called with (activity, arg).
                    args[i] = types[i] == String.class ? arg : types[i].isInstance(activity) ? activity : null;
                }
                // Any exception thrown by the method comes out wrapped in
                // InvocationTargetException.
                method.invoke(activity, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void report() throws Exception {
        List<Toast> shown = shadowOf(activity.getApplication()).getShownToasts();
        // Continues from the count printed last time, so each toast is printed once.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        Intent started;
        // Drains every intent started since the last report.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + started.toUri(0));
        }
        if (!finishing && activity.isFinishing()) {
            finishing = true;
            System.out.println("finishing");
        }
        if (!killed && ShadowProcess.wasKilled(Process.myPid())) {
            killed = true;
            System.out.println("killed");
        }
        MediaPlayer now = null;
        // Finds the activity's MediaPlayer through its declared field of that type; if there are
        // several, the last one declared wins.
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (field.getType() == MediaPlayer.class) {
                now = (MediaPlayer) field.get(activity);
            }
        }
        // Prints whenever the player object or its shadow state differs from the last report, for
        // example PREPARED, then STARTED, then STOPPED.
        if (now != null && (now != player || shadowOf(now).getState() != playerState)) {
            player = now;
            playerState = shadowOf(now).getState();
            System.out.println("player: " + playerState);
        }
        // Walks the whole window, starting from the decor view.
        views(activity.getWindow().getDecorView());
    }

    private void views(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (!view.isShown()) {
            return;
        }
        // Only ids with package byte 0x7f, the app's own resources, are printed; platform ids such
        // as android.R.id.content and generated ids are skipped.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Prints the entry name, the layout width and height (-1 for match_parent, -2 for
            // wrap_content) and, for a text view, its text.
            System.out.println("view: " + view.getResources().getResourceEntryName(view.getId()) + " "
                    + params.width + "x" + params.height
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
