/*
 * The start: runs the app under Robolectric, which stands in for the phone. It starts the server
 * stand-in, builds Login from the real manifest, lets its timer start flyHero, then plays the
 * engine's part with lines from standard input:
 *   METHOD|arg|arg   calls that static of SDKJniHelper as the Lua code does
 *   back             presses the back key
 *   click TEXT       clicks the shown view that shows TEXT
 *   type TEXT        types TEXT into the shown edit field
 * After each line it runs the main looper and waits for the background tasks, then prints the
 * foreground activity, the shown dialogs' texts, a new toast and the intents started for other
 * apps. The argument "base" starts the base package, whose config names no channel plugin.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravel.flyhero.SDKJniHelper;
import com.lanravel.warrior.yueeyou.Login;
import com.lanravel.warrior.yueeyou.flyHero;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(Start.Host.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.base", String.valueOf(args.length > 0 && args[0].equals("base")));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("[host] the process ends")));
        List<Failure> failures = new JUnitCore().run(Start.class).getFailures();
        for (Failure failure : failures) {
            System.out.println(failure.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /**
     * Robolectric with the channel package's resources, or the base package's. A phone's legacy
     * Apache client is whole; android-all holds only some of its classes, and its SSLSocketFactory
     * does not fit HttpClient 4.5's https connections, so org.apache.http comes from the class path.
     */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        protected boolean basePackage() {
            return Boolean.getBoolean("start.base");
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = new Properties();
            properties.putAll(super.getBuildSystemApiProperties());
            if (basePackage()) {
                properties.setProperty("android_resource_apk", "target/base.ap_");
            }
            return properties;
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http").build();
        }
    }

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private int toasts;

    @Test
    public void run() throws Exception {
        StubServer.start();
        deviceSetup();
        // As on a phone, a view animates only while it is drawn: Login's splash image, replaced by
        // its loading layout, never finishes its fade.
        ShadowView.setUseRealViewAnimations(true);
        activities.push(Robolectric.buildActivity(Login.class).setup());
        Thread.sleep(1500);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                handle(line.trim());
            } catch (Throwable e) {
                e.printStackTrace(System.out);
            }
            settle();
        }
    }

    /** What every phone has and Robolectric lacks: the app's signing certificate, the device ids. */
    public static void deviceSetup() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("yueeyou release key".getBytes(StandardCharsets.UTF_8))};
    }

    private void handle(String line) throws Exception {
        if (activities.isEmpty()) {
            System.out.println("[host] no activity shows");
        } else if (line.equals("back")) {
            View window = topWindow();
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (line.startsWith("click ")) {
            View view = find(topWindow(), line.substring(6), false);
            System.out.println(view == null ? "[host] nothing shows " + line.substring(6) : "[host] clicked " + view.performClick());
        } else if (line.startsWith("type ")) {
            View view = find(topWindow(), null, true);
            if (view == null) {
                System.out.println("[host] no edit field");
            } else {
                ((EditText) view).setText(line.substring(5));
            }
        } else {
            String[] parts = line.split("\\|", -1);
            Method method = engineCall(parts[0], parts.length - 1);
            if (method == null) {
                System.out.println("[host] SDKJniHelper has no " + parts[0] + " with " + (parts.length - 1) + " arguments");
                return;
            }
            Object[] args = new Object[parts.length - 1];
            System.arraycopy(parts, 1, args, 0, args.length);
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                System.out.println("[host] returned " + result);
            }
        }
    }

    /** The SDKJniHelper static the Lua code calls by that name with count arguments, or null. */
    public static Method engineCall(String name, int count) {
        for (Method method : SDKJniHelper.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    /** True while an AsyncTask or one of flyHero's post threads still runs. */
    public static boolean backgroundBusy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            busy |= thread instanceof flyHero.HttpThread;
        }
        return busy;
    }

    /** Runs the main looper and starts what was started, until the background work is done. */
    private void settle() throws Exception {
        for (int quiet = 0, round = 0; quiet < 4 && round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean started = startActivities();
            quiet = started || backgroundBusy() ? 0 : quiet + 1;
            Thread.sleep(100);
        }
        report();
    }

    private boolean startActivities() throws ClassNotFoundException {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                if (!activities.isEmpty() && !activities.peek().get().isFinishing()) {
                    activities.peek().pause();
                }
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                activities.push(Robolectric.buildActivity(type, intent).setup());
                System.out.println("[host] started " + type.getSimpleName());
            } else {
                System.out.println("[host] intent " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType());
            }
            started = true;
        }
        boolean wasOnTop = !activities.isEmpty();
        if (activities.removeIf(controller -> controller.get().isFinishing()) && wasOnTop && !activities.isEmpty()) {
            activities.peek().resume();
        }
        return started;
    }

    private void report() {
        Activity top = activities.isEmpty() ? null : activities.peek().get();
        System.out.println("[host] activity: " + (top == null ? "none" : top.getClass().getSimpleName()));
        for (Dialog dialog : shownDialogs()) {
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("[host] dialog: " + String.join(" | ", texts));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[host] toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The showing dialogs of the foreground activity, the topmost last. */
    private List<Dialog> shownDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !activities.isEmpty() && owner(dialog) == activities.peek().get()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private static Context owner(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private View topWindow() {
        List<Dialog> dialogs = shownDialogs();
        return dialogs.isEmpty() ? activities.peek().get().getWindow().getDecorView()
                : dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first visible view showing text, or the first visible edit field. */
    public static View find(View view, String text, boolean editField) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (editField ? view instanceof EditText
                : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, editField);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
