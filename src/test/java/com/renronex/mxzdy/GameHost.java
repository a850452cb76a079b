/*
 * Simulates the device around the app for the tests and a launcher. Building a host clears the
 * static singletons as if a new process started, signs the app, and can set a SIM and install a
 * GameBox package whose services answer from JSON data; the data's files are served on loopback.
 * launch() builds the first activity, and from then on settle() is the clock. It idles the main
 * looper in 100 ms steps, runs queued downloads, starts and ends the activities the app asked for
 * (follow), and records new toasts, dialogs, notifications, engine logs and buoy windows into seen
 * (look). The tap and touch methods act on what is on screen and settle after acting, so each
 * step's results are in seen before the next.
 */
package com.renronex.mxzdy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.gamebox.standin.GameServiceStandIn;
import com.huawei.gamebox.standin.PayServiceStandIn;
import com.huawei.gamebox.standin.RecordServiceStandIn;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;
import com.huawei.gameservice.sdk.view.IconTab;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowBigView;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowFirstUsageView;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowSmallView;
import com.renronex.core.GuGameApplication;
import com.renronex.core.StartActivity;
import com.renronex.mxzdy.egame.AppActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The device's part, for the launcher and the tests: the SIM, the GameBox app (its package and
 * its bound services), the activity stack with its lifecycle, time passing, and the player's
 * taps. Everything a player would see, and every engine call, is collected in order in seen.
 */
public final class GameHost {
    /**
     * Package name of the installed GameBox, used for its package info, its component and every
     * service intent bound to it.
     */
    public static final String GAMEBOX = "com.huawei.gamebox";

    /** Thrown instead of ending the JVM when the game calls System.exit. */
    public static final class ExitTrapped extends SecurityException {
        /**
         * Status the game passed to System.exit; end() copies it into exitStatus.
         */
        public final int status;

        ExitTrapped(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /**
     * The test's single application: hosts built in one test share it, so state kept on it carries
     * over between them.
     */
    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * Everything recorded in order: toasts, dialogs, notifications, windows, engine calls,
     * activity starts and ends, downloads and the host's own actions.
     */
    public final List<String> seen = new ArrayList<String>();

    /**
     * Stays null until end() catches a trapped exit.
     */
    public Integer exitStatus = null;

    /**
     * Activities this host built, oldest first; top() is the last.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * Keyed by identity, each buoy window with its last description, so look() reports a window
     * only when it is new, changed or gone.
     */
    private final Map<View, String> windows = new IdentityHashMap<View, String>();

    /**
     * Ids already fetched; runDownloads rescans every id on each settle and this keeps each
     * request to one fetch.
     */
    private final java.util.Set<Long> downloaded = new java.util.HashSet<Long>();

    /**
     * This and the next three fields count the toasts, dialogs, notifications and cocos2dx log
     * lines already recorded, so look() records each only once.
     */
    private int toasts;

    private int dialogs;

    private int notifications;

    private int engineCalls;

    private boolean echo;

    /** What is on the device before this host starts is not seen again. */
    private boolean quiet;

    static {
        // Installed once, when the class loads: both permission checks allow everything, so only
        // checkExit behaves differently.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // An exit is trapped only when a frame of the egame package is on the stack; exits
                // without one pass through.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.renronex.mxzdy.egame")) {
                        throw new ExitTrapped(status);
                    }
                }
            }
        });
    }

    /**
     * A device with this SIM operator (null: none) and, when gameBox is not null, the GameBox
     * installed and answering from that data. The app starts again so that it sees the SIM.
     */
    public GameHost(String simOperator, JSONObject gameBox) {
        // Sets look()'s counters and window map past everything already on the device, while quiet
        // makes see() drop the entries.
        quiet = true;
        look();
        quiet = false;
        // Statics are cleared before app.onCreate below, so the application created again starts
        // from empty singletons.
        resetStatics();
        signApp();
        if (simOperator != null) {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setSimOperator(simOperator);
            shadowOf(tm).setNetworkOperator(simOperator);
            app.onCreate();
        }
        if (gameBox != null) {
            installGameBox(gameBox);
            // With GameBox data but no files entry, the server of an earlier host is stopped and
            // none is started.
            serveFiles(gameBox.optJSONObject("files"));
        }
    }

    /**
     * Static so that a server left by an earlier host can be stopped before its port is taken
     * again.
     */
    private static HttpServer files;

    /** The files the data's addresses point at: served from a folder on this machine's loopback. */
    private static void serveFiles(JSONObject spec) {
        if (files != null) {
            files.stop(0);
            files = null;
        }
        if (spec == null) {
            return;
        }
        try {
            final Path dir = Paths.get(spec.getString("dir")).toAbsolutePath();
            // Binds to the port given in the data; a backlog of 0 asks for the system default.
            files = HttpServer.create(new InetSocketAddress("127.0.0.1", spec.getInt("port")), 0);
            files.createContext("/", exchange -> {
                // The request path is resolved below dir and normalized; a path that leaves dir
                // fails startsWith and gets 404.
                Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(dir) && Files.isRegularFile(file) && "HEAD".equals(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
                    // A HEAD request gets the size in Content-Length and, with length -1, no body.
                    exchange.sendResponseHeaders(200, -1);
                } else if (file.startsWith(dir) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    // Any other method gets the whole file with its exact length.
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            });
            files.start();
        } catch (IOException | org.json.JSONException e) {
            // A bad spec or a port already in use fails the host at once.
            throw new IllegalStateException(e);
        }
    }

    /** The app as installed is signed: its certificate is a test resource made for this project. */
    private void signApp() {
        try {
            byte[] cert = Files.readAllBytes(Paths.get("src/test/resources/app-cert.der"));
            // The certificate goes into the package info held by the package manager's shadow, so
            // signature lookups on the app return it.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(cert)};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints each thing seen as it comes (the launcher). */
    public GameHost echo() {
        echo = true;
        return this;
    }

    private void installGameBox(JSONObject data) {
        PackageInfo info = new PackageInfo();
        info.packageName = GAMEBOX;
        // Defaults to 70101302 when the data has no versionCode; BuoyTest lowers it to reach the
        // install dialog.
        info.versionCode = data.optInt("versionCode", 70101302);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAMEBOX;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName box = new ComponentName(GAMEBOX, GAMEBOX + ".GameBox");
        // Three services share one component: the game service answering from the data, payment
        // and screen recording.
        bind(new Intent("com.huawei.gamebox.GAME_SERVICE"), box, new GameServiceStandIn(data));
        bind(new Intent(IHuaweiPayService.class.getName()), box, new PayServiceStandIn());
        bind(new Intent("com.huawei.appmarket.SCREEN_RECORD_SERVICE"), box, new RecordServiceStandIn());
    }

    private void bind(Intent intent, ComponentName name, android.os.IBinder binder) {
        // The package is set on the intent before registration, so the binder is registered for
        // intents aimed at GAMEBOX.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent.setPackage(GAMEBOX), name, binder);
    }

    /** The launcher icon is tapped: StartActivity starts, and whatever it starts follows. */
    public GameHost launch() {
        // The intent a home screen sends, aimed at StartActivity by class name.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app, StartActivity.class.getName());
        show(Robolectric.buildActivity(StartActivity.class, intent));
        // Settling lets StartActivity forward to whatever it starts, through follow().
        settle();
        return this;
    }

    /**
     * The first AppActivity on the stack, or null while the game has not started.
     */
    public AppActivity game() {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() instanceof AppActivity) {
                return (AppActivity) controller.get();
            }
        }
        return null;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets a second of the device's time pass, with the main looper and the workers running. */
    public void settle() {
        // Ten rounds of 100 ms device time. Each round also runs downloads, starts and ends
        // activities and records what is new, and the 15 ms of real sleep give background threads
        // time to post their results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runDownloads();
            follow();
            look();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on with the loop.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs what is due without moving the clock, before the final follow and look.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        look();
    }

    /** Lets time pass until a thing containing one of these is seen (at most 30 s of the device's time). */
    public String awaitSeen(String... any) {
        // Checks before every settle, so a match already in seen returns at once; up to 30 settles
        // of 1 s each, returning the matched fragment, not the whole entry.
        for (int i = 0; i < 30; i++) {
            for (String what : any) {
                for (String thing : seen) {
                    if (thing.contains(what)) {
                        return what;
                    }
                }
            }
            settle();
        }
        return null;
    }

    public void waitFor(long millis) {
        // Time beyond 10 s passes in one idle, without downloads or looking; the rest passes in 1
        // s settles, rounded up. Example: 25000 idles 15000, then settles 10 times; 2500 settles 3
        // times.
        if (millis > 10000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 10000));
            millis = 10000;
        }
        for (long waited = 0; waited < millis; waited += 1000) {
            settle();
        }
    }

    /** Taps a button of the dialog on top: BUTTON_POSITIVE, BUTTON_NEGATIVE. */
    public void tapDialog(int which) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog for one that is still showing and is an
        // AlertDialog.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog) {
                // The dialog must have the requested button; its text is recorded before the
                // click.
                Button button = ((AlertDialog) shown.get(i)).getButton(which);
                see("tap: " + button.getText());
                button.performClick();
                settle();
                return;
            }
        }
        see("tap: no dialog to tap");
    }

    public FloatWindowSmallView smallWindow() {
        // Only buoy windows count, because currentWindows keeps views from com.huawei classes.
        for (View view : currentWindows()) {
            if (view instanceof FloatWindowSmallView) {
                return (FloatWindowSmallView) view;
            }
        }
        return null;
    }

    /** The buoy window the player can touch: the small icon, or the first-use guide. */
    private View buoy() {
        for (View view : currentWindows()) {
            // Returns whichever of the two comes first in the window manager's list.
            if (view instanceof FloatWindowSmallView || view instanceof FloatWindowFirstUsageView) {
                return view;
            }
        }
        return null;
    }

    /** Touches the floating icon: down at its place, moves to (toX, toY) when given, up there. */
    public void touchIcon(Float toX, Float toY) {
        touchIcon(toX, toY, false);
    }

    /** Holds a finger on the floating icon for 2 s, then lifts it. */
    public void holdIcon() {
        touchIcon(null, null, true);
    }

    private void touchIcon(Float toX, Float toY, boolean hold) {
        View icon = buoy();
        if (icon == null) {
            see("touch: no floating icon");
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        // screen coordinates of a finger 10 px inside the window; the window's y is below the status bar
        float left = params.x;
        float top = params.y + ScreenUtil.getStatusBarHeight(app);
        float x = left + 10;
        float y = top + 10;
        // Every event of one gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        touch(icon, down, down, MotionEvent.ACTION_DOWN, x, y, left, top);
        if (toX != null) {
            see("drag the floating icon to (" + toX + "," + toY + ")");
            // Four moves, a quarter of the way each: from x = 50 to toX = 250 they go to 100, 150,
            // 200 and 250, each with the window's top left 10 px up and left of the finger.
            for (int step = 1; step <= 4; step++) {
                float mx = x + (toX - x) * step / 4;
                float my = y + (toY - y) * step / 4;
                touch(icon, down, down + 20 * step, MotionEvent.ACTION_MOVE, mx, my, mx - 10, my - 10);
            }
            // The release happens at the target, with the window's top left taken to be there.
            x = toX;
            y = toY;
            left = toX - 10;
            top = toY - 10;
        } else if (hold) {
            see("hold the floating icon");
            // Two settles, 2 s of device time, between down and up make this a hold.
            settle();
            settle();
        } else {
            see("tap the floating icon");
        }
        // A window taken away during the gesture gets no up event.
        if (icon.isAttachedToWindow()) {
            touch(icon, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, left, top);
        }
        settle();
    }

    /** A touch at screen (rawX, rawY) on a window whose top left is at screen (left, top). */
    private static void touch(View window, long down, long time, int action, float rawX, float rawY, float left, float top) {
        MotionEvent event = MotionEvent.obtain(down, time, action, rawX, rawY, 0);
        // obtain puts the raw and local positions at the same point; shifting by the window's top
        // left makes the local position relative to the window.
        event.offsetLocation(-left, -top);
        window.dispatchTouchEvent(event);
        // The event came from the pool through obtain, so it goes back after dispatch.
        event.recycle();
    }

    /** Taps the tab of the big buoy panel with this name (the last one is 切换账号). */
    public void tapTab(String name) {
        for (View window : currentWindows()) {
            if (window instanceof FloatWindowBigView) {
                // The first touchable IconTab whose description contains the quoted name is
                // clicked.
                for (View tab : window.getTouchables()) {
                    if (tab instanceof IconTab && describe(tab).contains("\"" + name + "\"")) {
                        see("tap the tab " + name);
                        tab.performClick();
                        settle();
                        return;
                    }
                }
            }
        }
        see("tap: no tab " + name);
    }

    /** Taps the view with this id name in a buoy window (a button of the definition dialog, the recording bar). */
    public void press(String idName) {
        for (View window : currentWindows()) {
            // The id is looked up by name; the first window holding a shown view with that id
            // wins.
            View view = window.findViewById(PackageUtil.getViewId(app, idName));
            if (view != null && view.isShown()) {
                see("tap: " + idName);
                view.performClick();
                settle();
                return;
            }
        }
        see("tap: no " + idName);
    }

    /** Taps the close button of the big buoy panel. */
    public void closePanel() {
        for (View window : currentWindows()) {
            View close = window.findViewById(PackageUtil.getViewId(app, "closeIcon"));
            // The close view counts only inside the big panel; other buoy windows holding one are
            // passed over.
            if (window instanceof FloatWindowBigView && close != null) {
                see("tap: close");
                close.performClick();
                settle();
                return;
            }
        }
        see("tap: no panel to close");
    }

    /** Taps the latest notification. */
    public void tapNotification() throws PendingIntent.CanceledException {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
            .getAllNotifications();
        if (all.isEmpty()) {
            see("tap: no notification");
            return;
        }
        // Latest means last in the shadow's list; its title is recorded, and its content intent is
        // sent as a tap would send it.
        see("tap the notification " + all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TITLE));
        all.get(all.size() - 1).contentIntent.send();
        settle();
    }

    /** The player turns the device: the buoy windows get the new configuration. */
    public void rotate() {
        boolean landscape = ScreenUtil.isLandscape(app);
        see("the player turns the device to " + (landscape ? "portrait" : "landscape"));
        // Flips orientation through a resource qualifier, then hands each buoy window the new
        // configuration.
        RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
        for (View window : currentWindows()) {
            window.dispatchConfigurationChanged(app.getResources().getConfiguration());
        }
        settle();
    }

    /** The player leaves the game (pause) or comes back to it (resume). */
    public void pauseGame() {
        // Pauses the top activity, which is not the game when another activity sits above it.
        see("the player leaves the game");
        ((ActivityController<?>) controllerOf(top())).pause();
        settle();
    }

    public void resumeGame() {
        see("the player comes back to the game");
        ((ActivityController<?>) controllerOf(top())).resume();
        settle();
    }

    /**
     * Matches by identity; returns null for an activity not on the stack.
     */
    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    void see(String what) {
        // While quiet, entries are dropped, though look() still advances its counters.
        if (quiet) {
            return;
        }
        seen.add(what);
        if (echo) {
            System.out.println(what);
        }
    }

    /** The device's DownloadManager: fetches each new request to its destination and says it completed. */
    private void runDownloads() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Ids are scanned from 0 up to the request count inclusive; missing ids are skipped, and
        // add() both tests and marks an id as done.
        for (long id = 0; id <= downloads.getRequestCount(); id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            if (request == null || !downloaded.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            // Fetches the request's URL directly from this machine, usually the loopback file
            // server, and copies it to the request's destination.
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                File file = new File(shadow.getDestination().getPath());
                file.getParentFile().mkdirs();
                long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Bytes so far and total size are both set to the copied length, so the shadow
                // reports a complete file.
                shadow.setBytesSoFar(size);
                shadow.setTotalSize(size);
                shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                see("download finished: " + shadow.getTitle() + " " + size + " bytes");
            } catch (IOException e) {
                // A failed fetch marks the request failed; the completion broadcast is still sent
                // below.
                shadow.setStatus(DownloadManager.STATUS_FAILED);
                see("download failed: " + shadow.getTitle() + " " + e.getMessage());
            }
            // Sent after both success and failure, with the id the receiver looks up.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** Starts the activities the app asked for (its own), and ends those that finished. */
    @SuppressWarnings("unchecked")
    private void follow() {
        Intent next;
        // Drains every activity start the app has asked for since the last call.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Explicit intents are named by class, implicit ones by action.
            String target = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
            Class<? extends Activity> own = null;
            // Only components in the app's own package with a loadable class are built; all others
            // are recorded as not in this app and go nowhere.
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                try {
                    own = (Class<? extends Activity>) Class.forName(target);
                } catch (ClassNotFoundException e) {
                    own = null;
                }
            }
            see("activity started: " + target + (own == null ? " (not in this app)" : "")
                + (next.getData() != null ? " " + next.getData() : ""));
            if (own != null) {
                // The activity below is paused before the new one is set up, unless it is already
                // finishing.
                if (!stack.isEmpty() && !top().isFinishing()) {
                    controllerOf(top()).pause();
                }
                show(Robolectric.buildActivity(own, next));
            }
        }
        // Walks from the top down, so removals do not shift the indexes still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                end(controller);
                // Resumes the one below only when the removed activity was on top. Example: with
                // stack [A, B] and B finishing at i = 1, the size is 1 after removal, so A
                // resumes.
                if (i == stack.size() && !stack.isEmpty()) {
                    controllerOf(top()).resume();
                }
            }
        }
    }

    private void show(ActivityController<? extends Activity> controller) {
        // Pushed before setup, so top() already names it while its lifecycle runs.
        stack.add(controller);
        controller.setup();
    }

    private void end(ActivityController<? extends Activity> controller) {
        try {
            controller.pause();
            // Records what the pause changed, such as a removed window, before the activity stops.
            look();
            controller.stop().destroy();
        } catch (Throwable e) {
            // The exit can arrive wrapped, so the whole cause chain is searched; anything else is
            // rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitTrapped) {
                    exitStatus = ((ExitTrapped) t).status;
                    see("the game ended: System.exit(" + exitStatus + ")");
                    // After a trapped exit no activity closed entry is written.
                    return;
                }
            }
            throw e;
        }
        see("activity closed: " + controller.get().getClass().getName());
    }

    private List<View> currentWindows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // Keeps only views from com.huawei classes, the buoy windows, and leaves out the
            // game's own windows.
            if (view.getClass().getName().startsWith("com.huawei")) {
                views.add(view);
            }
        }
        return views;
    }

    /** Collects what is new on the screen. */
    private void look() {
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        // Each list is read from the count already recorded, so only new items are added.
        for (; toasts < shownToasts.size(); toasts++) {
            see("toast: " + textOf(shownToasts.get(toasts)));
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            see("dialog: " + describe(shownDialogs.get(dialogs)));
        }
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
            .getAllNotifications();
        for (; notifications < all.size(); notifications++) {
            see("notification: " + all.get(notifications).extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                + all.get(notifications).extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        List<ShadowLog.LogItem> engine = ShadowLog.getLogsForTag("cocos2dx");
        for (; engineCalls < engine.size(); engineCalls++) {
            see("engine: " + engine.get(engineCalls).msg);
        }
        List<View> now = currentWindows();
        for (View view : now) {
            // the device shows each added window: its views learn that their window is visible
            if (view.getWindowVisibility() != View.VISIBLE) {
                view.dispatchWindowVisibilityChanged(View.VISIBLE);
            }
        }
        // Iterates over a copy of the keys because entries are removed inside the loop.
        for (View view : new ArrayList<View>(windows.keySet())) {
            if (!now.contains(view)) {
                windows.remove(view);
                see("window removed: " + view.getClass().getSimpleName());
            }
        }
        for (View view : now) {
            String description = describe(view);
            // A window already known whose description changed is reported as window now, a new
            // one as window.
            if (!description.equals(windows.get(view))) {
                see((windows.containsKey(view) ? "window now: " : "window: ") + description);
                windows.put(view, description);
            }
        }
    }

    private static String textOf(Toast toast) {
        // The toast's text is read from the shadow's private field named text.
        String text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text");
        return text;
    }

    private static String describe(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        // Built as title | message and its buttons, then trimmed: an empty title gives | 是否确定退出游戏
        // [确定] [取消], as in the exit test.
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            out.append(shadowOf(alert).getTitle()).append(" | ").append(shadowOf(alert).getMessage());
            int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
            for (int which : buttons) {
                Button button = alert.getButton(which);
                // Buttons that are hidden or have empty text are left out.
                if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
                    out.append(" [").append(button.getText()).append(']');
                }
            }
        } else {
            // Any other dialog is described by the texts and images in its whole view tree.
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString().trim();
    }

    static String describe(View window) {
        // The form is the simple class name, at (x,y) when the view has window layout params, a
        // colon, then collect()'s items, as in FloatWindowBigView at (0,0): "游戏中心" "关闭".
        StringBuilder out = new StringBuilder(window.getClass().getSimpleName());
        if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            out.append(" at (").append(params.x).append(',').append(params.y).append(')');
        }
        out.append(':');
        collect(window, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Non-empty text is quoted; an empty TextView is written by its class name, which is
            // how FloatWindowBadge shows up in the buoy strings.
            out.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof TextView) {
            out.append(" ").append(view.getClass().getSimpleName());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // A drawable created from a resource is written by its entry name, any other by image;
            // ImageViews without a drawable and other views add nothing.
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.append(" ").append(id > 0 ? view.getResources().getResourceEntryName(id) : "image");
        }
    }

    /** Forgets the singletons and flags of the last app process: each host is a new process. */
    private static void resetStatics() {
        // Class files are found under target/classes, so only classes compiled there are reset.
        for (String root : new String[] {"com/huawei/gameservice", "com/renronex", "org/cocos2dx/lua"}) {
            resetInstances(new File("target/classes/" + root), root.replace('/', '.'));
        }
        // Static flags and cached settings that the instance reset does not reach are set back
        // here by hand.
        GuGameApplication.MobileKG = false;
        GuGameApplication.MDKeyKG = true;
        setStatic("com.renronex.othersdk.SDK_HuaWei_pay", "isLogin", false);
        setStatic("com.renronex.othersdk.TelephoneUtils", "settings", null);
        setStatic("com.renronex.core.PhoneUtils", "settings", null);
        PayServiceStandIn.payWith(null);
        ((Map<?, ?>) getStatic("android.support.v4.content.FileProvider", "sCache")).clear();
    }

    private static void resetInstances(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                resetInstances(file, pkg + "." + file.getName());
            } else if (file.getName().endsWith(".class") && !file.getName().contains("$")) {
                // Only top-level classes are scanned; files whose names contain $ are skipped.
                String name = pkg + "." + file.getName().replace(".class", "");
                try {
                    // Loading with initialize false keeps the scan itself from running static
                    // initializers.
                    for (Field field : Class.forName(name, false, GameHost.class.getClassLoader()).getDeclaredFields()) {
                        // Only a static, non-final field named exactly instance is set to null.
                        if (field.getName().equals("instance") && Modifier.isStatic(field.getModifiers())
                            && !Modifier.isFinal(field.getModifiers())) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    // A class that cannot be loaded or written stops the host, with the class
                    // named in the message.
                    throw new IllegalStateException("cannot reset " + name, e);
                }
            }
        }
    }

    /**
     * Reads a static field, even a private one; a wrong class or field name becomes an
     * IllegalStateException.
     */
    static Object getStatic(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a static field, even a private one; a final field or a wrong name throws
     * IllegalStateException.
     */
    static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
