/*
 * Runs the app inside a Robolectric test and drives it one script line at a time. launch() reads
 * the lines and step() sends each to its handler. After every line, settle() runs the loopers and
 * brings the screens stack into line with what the app started or finished. The shared state is
 * the screens stack (its head is the visible screen), top (the Activity the user sees), engine
 * (taken from the last Flutter screen shown), and the toast count and last shown window, which
 * keep output to changes only. startFrom must run before any step, and a servers line must come
 * before push, because pushServer stays null until then.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.didiglobal.limo.LimoApp;
import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.R;
import com.didiglobal.limo.privacy.PrivacyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import testsupport.AddressBook;
import testsupport.AppProcess;
import testsupport.Toggles;
import testsupport.WeChatApp;
import app.address.model2.AddressApi;
import app.address.model2.PoiMapService;
import app.call.role.NsSchemeDispatcher;
import app.common.AbstractModel;
import e.u.a.util.UrlConfig;
import passport.login.api.ApiHosts;
import push.config.NetworkConfig;
import servers.CityServer;
import servers.NumberSecurityServer;
import servers.PassportServer;
import servers.PoiServer;
import servers.PushServer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.order.status.geo.ReverseGeoRequest;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import lib.search.route.RouteSearcher;
import routing.loop.urls.OrderRouteUrls;
import servers.LocalServer;
import servers.RouteServer;
import servers.WalkLineServer;
import walk.route.api.WalkRouteRequester;
import walk.util.WalkApolloKeys;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (LimoApp, then the privacy screen on first launch or
 * MainActivity) under Robolectric, then plays the Dart side and the user from a script: one line
 * per step, read from the file named by -Dlimo.script (standard input when it is "-"). Run it with
 * `mvn -q test -Plaunch -Dlimo.script=FILE` (README). Lines:
 *   CHANNEL METHOD [JSON]   a method call as Dart sends it (JSON codec, or "std:CHANNEL" for the
 *                           standard codec); the reply is printed
 *   agree | decline         answer the privacy screen
 *   back                    press back on the screen on top
 *   screenshot FILE.png     save a picture of the screen on top (or of the dialog it shows)
 *   relaunch                end the process and launch the app again
 *   servers                 start the stand-in servers (stubs/servers) and point the app at them
 *   tap TEXT                click the shown view, list row or dialog button whose text is TEXT
 *                           (or, for a view with no text, whose id name is TEXT)
 *   type [ID] TEXT          type into the focused or first edit field (or the one with that id)
 *   wait MS                 let that much time pass (main looper, the app's loopers and timers)
 *   fix LAT LNG [ACCURACY]  a GPS fix through the system LocationManager
 *   grant PERMISSION        the user allows a runtime permission
 *   contact NAME NUMBER     the user picks that contact in the phone's contact picker
 *   cancel                  the user backs out of another app's screen
 *   wechat install          WeChat is installed on the phone
 *   wechat answer CODE      WeChat, on top, answers the app's request with that error code
 *   push TYPE JSON          the push server sends the connected app a push frame (servers.PushServer.push)
 * The app's own Activities open on top of each other and hand their results back as Android
 * does (to the Activity that started them, with its request code; a running singleTop one takes a
 * new Intent in onNewIntent); a disabled view takes no tap; another app's screen is printed with its action and data. Every call that the native side
 * sends to Dart, and every toast, is printed as it comes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * A screen on the stack: one of the app's Activities, or another app's (activity null), with the
     * Activity that started it and the request code it passed (its result goes there).
     */
    private static final class Screen {
        /**
         * Null for another app's screen, which has no Activity to drive; back, cancel and
         * newIntent use this to choose between answering and finishing.
         */
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Intent intent;
        /**
         * Negative when the start asked for no result; result() then sends nothing back.
         */
        final int requestCode;
        /**
         * Null when the start came from a non-Activity context or for the first screen, so no
         * result is delivered.
         */
        final Activity from;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity from) {
            this.controller = controller;
            // The Activity is kept apart from the controller so checks like isFinishing() need no
            // null controller test.
            this.activity = controller == null ? null : controller.get();
            this.intent = intent;
            this.requestCode = requestCode;
            this.from = from;
        }
    }

    private final PrintStream out = System.out;
    /**
     * Used as a stack: push, peek and pop work at the head, and iterating runs from the top screen
     * down, which running() relies on.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /** The Activity that started each Intent (Intent keeps Object's equality). */
    private final Map<Intent, Activity> startedBy = new HashMap<>();
    /**
     * Only the app's own Activities become top, so while another app's screen is on top this still
     * names the app screen beneath it.
     */
    private Activity top;
    private FlutterEngine engine;
    /**
     * Number of toasts already printed; settle() prints only when Robolectric's count goes past
     * it.
     */
    private int toasts;
    /**
     * The window printed last, so a dialog or popup is reported once when it appears and not again
     * on every later line.
     */
    private Object shown;
    /**
     * The permission request already answered, so a second grant for the same request does not
     * call onRequestPermissionsResult twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    private PushServer pushServer;
    /**
     * Stays null until servers runs; relaunch re-applies the toggle only when it is set.
     */
    private String orderRoute;

    @Test
    public void launch() throws Exception {
        // Without the property the script comes from standard input.
        String script = System.getProperty("limo.script", "-");
        BufferedReader in = new BufferedReader("-".equals(script)
                ? new InputStreamReader(System.in) : new FileReader(script));
        // Registers AddressBook under the contacts authority, so URIs handed back by a contact
        // line resolve through a content resolver.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        // Records which Activity began each start, so its result can later go back to it;
        // returning null lets the start go ahead.
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                // Starts from the Application or another context are not recorded, so those
                // screens get a null caller and deliver no result.
                if (who instanceof Activity) {
                    startedBy.put(intent, (Activity) who);
                }
                return null;
            }
        });
        startFrom(RuntimeEnvironment.getApplication());
        // Blank lines and lines starting with # are skipped; every other line is echoed with "> "
        // before its output.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            // A failing step prints its exception and the script goes on, but settle is skipped
            // for that line.
            try {
                step(line);
                settle();
            } catch (Exception e) {
                out.println("  failed: " + e);
            }
        }
    }

    /** What the phone shows after the application starts: the screen it opened, else the launcher. */
    private void startFrom(Application app) {
        // Runs the startup work the application posted, so whichever screen it chose to open is
        // already in its started list.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Cleared so openStarted does not open the launch Activity a second time.
        shadowOf(app).clearNextStartedActivities();
        // Screens of an earlier process are dropped from the stack without being destroyed.
        screens.clear();
        // Only a start of PrivacyActivity is honoured, with its own Intent; any other start, or
        // none, opens MainActivity as the launcher would.
        if (next != null && PrivacyActivity.class.getName().equals(next.getComponent().getClassName())) {
            show(Robolectric.buildActivity(PrivacyActivity.class, next).setup(), next, -1, null);
        } else {
            show(Robolectric.buildActivity(MainActivity.class).setup(), null, -1, null);
        }
    }

    /**
     * Pushes the screen, makes it top and prints it; a visible WebView prints its last URL, and a
     * Flutter fragment replaces the engine used by call().
     */
    private void show(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity from) {
        screens.push(new Screen(controller, intent, requestCode, from));
        top = controller.get();
        out.println("  screen: " + top.getClass().getSimpleName());
        View page = first(top.getWindow().getDecorView(), WebView.class);
        if (page != null) {
            out.println("  web page: " + shadowOf((WebView) page).getLastLoadedUrl());
        }
        if (top instanceof FragmentActivity) {
            // The engine is replaced only when the new screen hosts the Flutter fragment, so after
            // a native screen opens, calls still go to the last Flutter screen.
            Object fragment = ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.flutter_fragment);
            if (fragment instanceof FlutterFragment) {
                engine = ((FlutterFragment) fragment).getFlutterEngine();
                engine.getDartExecutor().setDartMessageHandler((channel, message, reply) -> {
                    out.println("  dart <- " + channel + " " + describe(channel, message));
                    // Each message is answered at once with null, so the native sender's reply
                    // callback never waits.
                    reply.reply(null);
                });
            }
        }
    }

    private void step(String line) throws Exception {
        // Split into at most three parts, so a third part such as JSON arguments or a push frame
        // keeps its spaces.
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "agree":
            case "decline":
                top.findViewById("agree".equals(words[0]) ? R.id.privacy_agree : R.id.privacy_decline).performClick();
                ShadowLooper.idleMainLooper();
                // The privacy screen starts its next Activity from the application, so the check
                // reads the application's started list, not the Activity's.
                Intent next = shadowOf(top.getApplication()).getNextStartedActivity();
                out.println("  privacy answered; started: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
                if (next != null) {
                    // With no main process listening, the consent screen starts the launcher in a new
                    // process: the app starts again.
                    relaunch();
                }
                return;
            case "back":
                // With another app's screen on top, back is that app cancelling, as the user
                // backing out of it would.
                if (screens.peek() != null && screens.peek().activity == null) {
                    answerOtherApp(Activity.RESULT_CANCELED, null);
                    return;
                }
                // A showing dialog takes back before the Activity does.
                if (window() instanceof Dialog) {
                    ((Dialog) window()).onBackPressed();
                    return;
                }
                // Only marks the Activity finishing; settle's closeFinished later pops it and
                // hands its result down.
                top.onBackPressed();
                out.println("  finishing: " + top.isFinishing());
                return;
            case "cancel":
                answerOtherApp(Activity.RESULT_CANCELED, null);
                return;
            case "contact":
                // The limit of three lets NUMBER keep spaces, while NAME must be a single word;
                // the URI AddressBook.add returns becomes the picked result's data.
                String[] contact = line.split("\\s+", 3);
                answerOtherApp(Activity.RESULT_OK, new Intent().setData(AddressBook.add(contact[1], contact[2])));
                return;
            case "screenshot":
                screenshot(words[1]);
                return;
            case "relaunch":
                relaunch();
                return;
            case "servers":
                servers();
                return;
            case "tap":
                // Taking the rest of the line, not a split word, keeps spaces inside the text to
                // match.
                tap(line.substring(4).trim());
                return;
            case "type":
                type(line.substring(5).trim());
                return;
            case "wait":
                pass(Long.parseLong(words[1]));
                return;
            case "fix":
                // Split in full so an optional fourth word gives the accuracy.
                fix(line.split("\\s+"));
                return;
            case "grant":
                grant(words[1]);
                return;
            case "wechat":
                // With no code given, the answer code is "0".
                wechat(words[1], words.length > 2 ? words[2] : "0");
                return;
            case "push":
                // pushServer is made by the servers line; before one has run this step throws and
                // is printed as failed.
                pushServer.push(Integer.parseInt(words[1]), words[2]);
                return;
            default:
                // Any other first word is taken as a channel name, and the second word as the
                // method.
                call(words);
        }
    }

    /** A new process: a new LimoApp on the same storage, then the launcher screen or privacy. */
    private void relaunch() throws Exception {
        // The returned application's isAgreePermission is printed, showing whether it ran its
        // setup in the new process.
        LimoApp app = AppProcess.start();
        out.println("  relaunched; setup ran: " + app.isAgreePermission());
        // Only after servers has run is there a route URL to set again.
        if (orderRoute != null) {
            orderRouteToggle();
        }
        startFrom(RuntimeEnvironment.getApplication());
    }

    /**
     * After each line, what the phone does with it: the main looper runs (and replies from other
     * threads come in), Activities that the app started open, finished ones close and hand their
     * results to the screen beneath, and new toasts and dialogs are printed.
     */
    private void settle() throws InterruptedException {
        // Ten rounds of idling with 20 ms sleeps, about 200 ms in real time, so replies that
        // background threads post to the main looper are run before the final idle.
        for (int round = 0; round < 10; round++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        followScreens();
        // Only the latest toast's text is printed, even if several came during one line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Object window = window();
        // Activities are left out because show and closeFinished already print screens; a dialog
        // or popup prints its visible texts once, when it first becomes the top window.
        if (window != shown && !(window instanceof Activity)) {
            out.println("  shows: " + window.getClass().getSimpleName() + " " + texts(root(window), new ArrayList<>()));
        }
        shown = window;
    }

    /** Started Activities open and finished ones close, until the stack stands still. */
    private void followScreens() {
        // The non-short-circuit | runs both checks each round; the loop stops only when a round
        // neither opens nor closes a screen.
        for (boolean changed = true; changed; ) {
            changed = openStarted() | closeFinished();
        }
    }

    /** The Activities that the app started since the last look: its own open on top, another app's is printed. */
    private boolean openStarted() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Drains every start the top Activity made; adding each at the front reverses the order in
        // which the queue yields them.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        // Starts left in the application's list are dropped, so the next privacy or launch check
        // sees only later starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult next : started) {
            // Removed so each recorded start is used once and the map does not grow.
            Activity from = startedBy.remove(next.intent);
            Class<? extends Activity> own = ownActivity(next.intent);
            // Only the app's own Activities can be running screens that take a new Intent.
            Screen running = own == null ? null : running(own, next.intent.getFlags());
            if (running != null) {
                newIntent(running, next.intent);
            } else if (own != null) {
                // The screen beneath is paused before the new one is set up and stopped after it,
                // the order Android uses; another app's screen beneath has no lifecycle to drive.
                Screen beneath = screens.peek();
                if (beneath.controller != null) {
                    beneath.controller.pause();
                }
                show(Robolectric.buildActivity(own, next.intent).setup(), next.intent, next.requestCode, from);
                if (beneath.controller != null) {
                    beneath.controller.stop();
                }
            } else {
                // The other app's screen only holds the Intent and request code until back, cancel
                // or an answer pops it; top does not change.
                screens.push(new Screen(null, next.intent, next.requestCode, from));
                // An implicit Intent has no component, so no package is printed.
                String app = next.intent.getComponent() == null ? "" : next.intent.getComponent().getPackageName() + " ";
                out.println("  other app: " + app + next.intent.getAction() + " data=" + next.intent.getData()
                        + (next.intent.getExtras() == null ? "" : " extras=" + next.intent.getExtras()));
            }
        }
        // True makes followScreens look again, since the new screen may have started more.
        return !started.isEmpty();
    }

    /**
     * The running screen of that Activity that takes a new Intent, as Android hands it: a singleTop
     * one on top, or with CLEAR_TOP and single top, one anywhere in the stack.
     */
    private Screen running(Class<? extends Activity> own, int flags) {
        // Reads the launch mode from the manifest; an Activity the package manager does not know
        // is treated as a plain launch.
        Context app = RuntimeEnvironment.getApplication();
        int launchMode;
        try {
            launchMode = app.getPackageManager().getActivityInfo(new ComponentName(app, own), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // Neither the Intent flag nor the manifest asks for single top, so a new instance opens.
        if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 && launchMode != ActivityInfo.LAUNCH_SINGLE_TOP) {
            return null;
        }
        // Searches from the top down. Without CLEAR_TOP the loop gives up after the first screen,
        // so only the top one can match. Example: stack MainActivity under X, an Intent for
        // singleTop MainActivity with no flags gives null and a new MainActivity opens; with
        // CLEAR_TOP the search goes on, finds MainActivity, and newIntent closes X.
        for (Screen screen : screens) {
            if (screen.activity != null && screen.activity.getClass() == own && !screen.activity.isFinishing()) {
                return screen;
            }
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                return null;
            }
        }
        return null;
    }

    /** The screens above that one close (their callers get RESULT_CANCELED), and it takes the Intent in onNewIntent. */
    private void newIntent(Screen screen, Intent intent) {
        // Empties the stack down to that screen: other apps' screens are cancelled, and the app's
        // own are finished and closed, each handing its result to the screen beneath.
        while (screens.peek() != screen) {
            if (screens.peek().activity == null) {
                answerOtherApp(Activity.RESULT_CANCELED, null);
            } else {
                screens.peek().activity.finish();
                closeFinished();
            }
        }
        // Robolectric's controller delivers the Intent to the running Activity's onNewIntent.
        screen.controller.newIntent(intent);
        out.println("  new intent: " + screen.activity.getClass().getSimpleName());
    }

    /**
     * An explicit component is used as given; an implicit Intent is resolved like a default start.
     * A component in another package, or a class that cannot be loaded, yields null and is shown
     * as another app's screen.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> ownActivity(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The app's finished screens close; the one beneath gets their result and comes back. */
    private boolean closeFinished() {
        Screen screen = screens.peek();
        // Closes only a finishing app Activity, and never the bottom screen, so the stack always
        // keeps one screen.
        if (screen == null || screen.activity == null || !screen.activity.isFinishing() || screens.size() < 2) {
            return false;
        }
        screens.pop();
        // Paused first, then its result is delivered and the screen beneath restarts and resumes,
        // and only then is it stopped and destroyed, the order Android follows when a screen
        // finishes.
        screen.controller.pause();
        Screen beneath = screens.peek();
        out.println("  closed: " + screen.activity.getClass().getSimpleName());
        ShadowActivity finished = shadowOf(screen.activity);
        result(screen, finished.getResultCode(), finished.getResultIntent());
        // When another app's screen lies beneath, no Activity resumes and top is not changed.
        if (beneath.activity != null) {
            top = beneath.activity;
            beneath.controller.restart().resume();
            out.println("  screen: " + top.getClass().getSimpleName());
        }
        screen.controller.stop().destroy();
        return true;
    }

    /** The user leaves another app's screen: its answer goes to the screen that asked. */
    private void answerOtherApp(int resultCode, Intent data) {
        // Only another app's screen can answer; if the app's own screen is on top, nothing
        // changes.
        Screen screen = screens.peek();
        if (screen == null || screen.activity != null) {
            out.println("  no other app's screen on top");
            return;
        }
        screens.pop();
        result(screen, resultCode, data);
        out.println("  back to: " + top.getClass().getSimpleName());
    }

    /** A closed screen's result goes to the Activity that started it for one, with its request code. */
    private static void result(Screen screen, int resultCode, Intent data) {
        // Example: a start made with startActivityForResult(intent, 7) from MainActivity delivers
        // (7, resultCode, data) to MainActivity; a plain start (code -1), a null caller or a
        // destroyed caller delivers nothing.
        if (screen.requestCode >= 0 && screen.from != null && !screen.from.isDestroyed()) {
            shadowOf(screen.from).callOnActivityResult(screen.requestCode, resultCode, data);
        }
    }

    /** The window on top: a showing dialog or popup of the top screen, else the screen itself. */
    private Object window() {
        // Only the latest dialog and the latest popup are checked; a showing dialog comes before a
        // popup, and the Activity is used only when neither shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup;
        }
        return top;
    }

    /**
     * A popup is reached through its content view's root, since it has no Window.
     */
    private static View root(Object window) {
        if (window instanceof Dialog) {
            return ((Dialog) window).getWindow().getDecorView();
        }
        if (window instanceof PopupWindow) {
            return ((PopupWindow) window).getContentView().getRootView();
        }
        return ((Activity) window).getWindow().getDecorView().getRootView();
    }

    /**
     * A hidden view is skipped along with its whole subtree; texts are collected in depth-first
     * order, parents before children.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /**
     * Whole mode compares the full trimmed text, other mode any substring, both ignoring case; the
     * first visible match in depth-first order wins.
     */
    private static View find(View view, String text, boolean whole) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            // as shown: a button's caps are its text's
            String shown = ((TextView) view).getText().toString().trim();
            if (whole ? shown.equalsIgnoreCase(text) : shown.toLowerCase().contains(text.toLowerCase())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user's tap on the view that shows TEXT: its list row, or the nearest clickable view. */
    private void tap(String text) {
        View root = root(window());
        View view = find(root, text, true);
        if (view == null) {
            view = find(root, text, false);
        }
        if (view == null) {
            // a view with no text (a check box, an icon) by its id name
            int id = top.getResources().getIdentifier(text, "id", top.getPackageName());
            view = id != 0 ? root.findViewById(id) : null;
        }
        if (view == null) {
            out.println("  nothing shows \"" + text + "\"");
            return;
        }
        // Walks up from the found view to the view that takes the tap, so tapping a label reaches
        // its clickable row or container.
        for (View child = view; ; child = (View) child.getParent()) {
            ViewParent parent = child.getParent();
            // A row that takes its own clicks gets the tap, as Android hands it.
            if (parent instanceof AdapterView && !child.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                out.println("  tapped row " + position);
                return;
            }
            // A disabled clickable view, the found one or any ancestor on the way up, stops the
            // tap.
            if (child.isClickable() && !child.isEnabled()) {
                out.println("  " + child.getClass().getSimpleName() + " is disabled");
                return;
            }
            // A view with no View parent is the root; it is clicked even when not clickable, so
            // the walk always ends.
            if (child.isClickable() || !(parent instanceof View)) {
                child.performClick();
                out.println("  tapped " + child.getClass().getSimpleName());
                return;
            }
        }
    }

    /** Typing into an edit field: the one with the given id name, else the focused or first one. */
    private void type(String line) {
        // Example: "type phone 123 456" types "123 456" into the view with id phone when that id
        // exists in the window, and otherwise types the whole line "phone 123 456" into the
        // focused or first field.
        View root = root(window());
        String[] words = line.split("\\s+", 2);
        int id = words.length < 2 ? 0 : top.getResources().getIdentifier(words[0], "id", top.getPackageName());
        View field = id != 0 ? root.findViewById(id) : null;
        String text = field != null ? words[1] : line;
        if (field == null) {
            field = root.findFocus() instanceof EditText ? root.findFocus() : first(root, EditText.class);
        }
        if (!(field instanceof EditText)) {
            out.println("  no edit field");
            return;
        }
        EditText edit = (EditText) field;
        edit.requestFocus();
        edit.setText(text);
        // The cursor goes to the end, where it would be after typing.
        edit.setSelection(edit.getText().length());
        // A field with no id is printed under the platform's edit id name.
        out.println("  typed into " + edit.getResources().getResourceEntryName(edit.getId() == View.NO_ID ? android.R.id.edit : edit.getId()));
    }

    /** The first shown view of that type in the tree. */
    private static View first(View view, Class<? extends View> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** MS milliseconds pass: on the main looper's clock, the app's other loopers, and in real time. */
    private void pass(long ms) throws InterruptedException {
        // Time passes in slices of at most 50 ms: a 120 ms wait runs slices of 50, 50 and 20.
        for (long left = ms; left > 0; left -= 50) {
            long slice = Math.min(50, left);
            // Advances the main looper's clock, so delayed messages and timers due within the
            // slice run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Loopers whose thread has ended are skipped; the others run whatever is queued.
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            // Real sleep gives background threads the same time to work.
            Thread.sleep(slice);
            // Screens started by timers during the wait open before the next slice.
            followScreens();
        }
    }

    /** A GPS fix reaches the system LocationManager and its listeners. */
    private void fix(String[] words) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(words[1]));
        location.setLongitude(Double.parseDouble(words[2]));
        // Accuracy defaults to 10 m.
        location.setAccuracy(words.length > 3 ? Float.parseFloat(words[3]) : 10f);
        // Wall-clock and elapsed-realtime stamps are set to now so the fix reads as current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        out.println("  fix " + location.getLatitude() + "," + location.getLongitude());
    }

    /** The user allows PERMISSION; a pending request of the top screen that asked for it is answered. */
    private void grant(String permission) {
        // Granting app-wide first makes checkSelfPermission report it when the results are built
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        // Only the top screen's last request is answered, and only when it includes this
        // permission and has not been answered already.
        if (request != null && request != answered && Arrays.asList(request.requestedPermissions).contains(permission)) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                // Each permission's own state is reported: a request for two permissions answered
                // after granting only the first gets granted then denied, and a later grant of the
                // second does not answer that request again.
                results[i] = top.checkSelfPermission(request.requestedPermissions[i]);
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        out.println("  granted " + permission);
    }

    /** The WeChat app: installed on the phone, or answering the request it was opened with. */
    private void wechat(String what, String code) {
        // install changes only what is on the phone; any other word is taken as an answer.
        if ("install".equals(what)) {
            WeChatApp.install(top);
            out.println("  WeChat installed");
            return;
        }
        // The screen that the app opened is popped as cancelled before WeChatApp delivers the
        // answer with the code to top.
        answerOtherApp(Activity.RESULT_CANCELED, null);
        WeChatApp.answer(top, Integer.parseInt(code));
    }

    /**
     * The stand-in servers of stubs/servers on 127.0.0.1, and the app pointed at them through its
     * own host settings: each server part adds its lines here.
     */
    private void servers() throws Exception {
        // The push host and port are set before the push server's first frame can be sent.
        pushServer = new PushServer();
        AbstractModel.pushHost = "127.0.0.1";
        NetworkConfig.getInstance().setPort(pushServer.port());
        LocalServer route = new RouteServer().start();
        // The route server's URL goes to the order-route toggle and to the route search host.
        orderRoute = route.url() + "/navi/v1/passenger/orderroute/";
        orderRouteToggle();
        OrderRouteUrls.PROD_BASE_URL = route.url();
        RouteSearcher.host = route.url();
        LocalServer walk = new WalkLineServer().start();
        // One server answers both reverse-geo and walk-route requests under /mapapi.
        ReverseGeoRequest.baseUrl = walk.url() + "/mapapi";
        WalkRouteRequester.baseUrl = walk.url() + "/mapapi";
        ApiHosts.setQaHost(new PassportServer().start().url());
        NsSchemeDispatcher.baseUrl = new NumberSecurityServer().start().url();
        // The city server is kept, so the POI server can be built with it and the common host can
        // point at it.
        CityServer cities = (CityServer) new CityServer().start();
        UrlConfig.COMMON_HOST = cities.url();
        String poi = new PoiServer(cities).start().url();
        // Needs top's context, so a screen must already be shown; both the domestic and global
        // clients are pointed at the same POI model.
        PoiMapService service = PoiMapService.getInstance(top.getApplicationContext(), false);
        service.domesticClient = service.createModel(AddressApi.class, poi);
        service.globalClient = service.domesticClient;
    }

    /** The order route's debug-URL toggle, which each new process reads again from the app's settings. */
    private void orderRouteToggle() throws Exception {
        // The toggle holds {"allow": true, "params": {key: orderRoute}}, so it needs orderRoute
        // set first.
        Toggles.set(WalkApolloKeys.DEBUG_URL_TOGGLE_KEY, new JSONObject().put("allow", true).put("params",
                new JSONObject().put(WalkApolloKeys.GLOBAL_DEBUG_URL_KEY, orderRoute)));
    }

    /**
     * Sends one method call to the native handlers, as Dart would, through the engine of the last
     * Flutter screen shown.
     */
    private void call(String[] words) throws Exception {
        if (engine == null || words.length < 2) {
            out.println("  no Flutter screen, or no method");
            return;
        }
        // A "std:" prefix picks the standard codec and is stripped from the channel name;
        // otherwise the JSON codec is used.
        boolean standard = words[0].startsWith("std:");
        String channel = standard ? words[0].substring(4) : words[0];
        MethodCodec codec = standard ? StandardMethodCodec.INSTANCE : JSONMethodCodec.INSTANCE;
        // The third word may be any JSON value: object, array, string, number, boolean or null.
        Object args = words.length > 2 ? new JSONTokener(words[2]).nextValue() : null;
        if (standard) {
            // The standard codec cannot encode org.json objects, so they are turned into maps and
            // lists.
            args = standard(args);
        }
        engine.getDartExecutor().handleMessageFromDart(channel, codec.encodeMethodCall(new MethodCall(words[1], args)), reply -> {
            // A null reply means no handler took the method.
            if (reply == null) {
                out.println("  not implemented");
                return;
            }
            try {
                // decodeEnvelope throws FlutterException for an error envelope, which is printed
                // with its code and details.
                out.println("  reply: " + codec.decodeEnvelope(reply));
            } catch (FlutterException e) {
                out.println("  error: " + e.code + " " + e.getMessage() + " " + e.details);
            }
        });
    }

    /**
     * Tries each method codec in turn; if neither decodes a method call, it tries a plain JSON
     * message, and else prints the byte count.
     */
    private static String describe(String channel, ByteBuffer message) {
        for (MethodCodec codec : new MethodCodec[]{JSONMethodCodec.INSTANCE, StandardMethodCodec.INSTANCE}) {
            try {
                MethodCall call = codec.decodeMethodCall(message);
                return call.method + " " + call.arguments;
            } catch (RuntimeException ignored) {
                // not this codec
            }
        }
        try {
            return String.valueOf(JSONMethodCodec.decode(message));
        } catch (RuntimeException e) {
            return message.remaining() + " bytes";
        }
    }

    /** A JSON value as the standard codec's types: lists, maps and null all the way down. */
    private static Object standard(Object json) {
        // Maps and lists are rebuilt with every value converted, so nested JSON reaches the codec
        // as plain types.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, standard(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(standard(((JSONArray) json).opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null; strings, numbers and booleans pass unchanged.
        return json == JSONObject.NULL ? null : json;
    }

    private void screenshot(String file) throws Exception {
        View root = root(window());
        // At least 1x1, because a zero-sized bitmap cannot be created when the window has not been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Native graphics mode on the class makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("  saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
