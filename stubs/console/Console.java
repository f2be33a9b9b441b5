/*
 * The host's part, not project code: it stands in for the device and for the Cocos engine's
 * script side. It boots Robolectric, starts the game-server stand-in on 127.0.0.1 and points the
 * game.server.url setting at it, launches AppActivity, then reads lines "method [argument]" from
 * standard input and calls LeYouSDKApi's static method of that name by reflection, as the engine's
 * reflection bridge does for JS. Every reply JS receives is printed ("JS <- ...") by the engine
 * stand-in. Lines "FileUtil.method [argument]" and "VersionUtil.method [argument]" call those
 * classes of org.cocos2dx.javascript.utils the same way and print the value returned to JS
 * ("returned ..."). Host actions a device or a user would do:
 *   account <email>       add a Google account to the device
 *   facebook ok <userId>  finish the Facebook login screen as that user
 *   facebook cancel       cancel the Facebook login screen
 *   clipboard             print the text on the device's clipboard
 *   quit                  (or the end of the input)
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.login.LoginManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.leyou.LeYouSDKApi;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Console {
    private static final String END = "\u0000end";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Console.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The signing salt is the app key LeYouSDKApi.init gives the SDK.
        GameServer server = new GameServer("YOUR_APP_KEY");
        System.setProperty("game.server.url", server.start(0));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.put(line);
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        System.out.println("ready: type a LeYouSDKApi call (e.g. init, login 1), a FileUtil or VersionUtil call, a host action, or quit");
        for (String line = nextLine(lines); !line.equals(END) && !line.trim().equals("quit"); line = nextLine(lines)) {
            if (!line.trim().isEmpty()) {
                handle(activity, line.trim());
            }
            settle();
        }
        controller.pause().stop().destroy();
        server.stop();
    }

    // Waits for the next line while the main thread keeps running what is posted to it.
    private static String nextLine(BlockingQueue<String> lines) throws InterruptedException {
        while (true) {
            String line = lines.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (line != null) return line;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Lets a call's replies arrive: runs the main thread until no reply has come for half a second.
    private static void settle() throws InterruptedException {
        int seen = -1;
        long quietSince = 0;
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = Cocos2dxJavascriptJavaBridge.received().size();
            if (count != seen) {
                seen = count;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
        }
    }

    private static void handle(Activity activity, String line) {
        String[] words = line.split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : null;
        try {
            switch (words[0]) {
                case "account":
                    shadowOf(AccountManager.get(activity)).addAccount(new Account(argument, "com.google"));
                    System.out.println("device: Google account " + argument + " added");
                    return;
                case "facebook":
                    finishFacebookScreen(activity, argument);
                    return;
                case "clipboard":
                    ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                    System.out.println("device: clipboard " + (clip == null ? "empty" : "\"" + clip.getItemAt(0).getText() + "\""));
                    return;
                default:
                    call(words[0], argument);
            }
        } catch (Exception e) {
            System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
    }

    private static void finishFacebookScreen(Activity activity, String argument) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult screen = shadow.peekNextStartedActivityForResult();
        if (screen == null || !LoginManager.LOGIN_ACTION.equals(screen.intent.getAction())) {
            System.out.println("error: no Facebook login screen is open");
            return;
        }
        shadow.getNextStartedActivityForResult();
        if (argument != null && argument.startsWith("ok ")) {
            Intent data = new Intent().putExtra(LoginManager.EXTRA_USER_ID, argument.substring(3).trim());
            shadow.receiveResult(screen.intent, Activity.RESULT_OK, data);
        } else {
            shadow.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        }
    }

    // "Class.method" names a class of org.cocos2dx.javascript.utils, a bare name LeYouSDKApi. The
    // argument is converted to the method's one parameter type (int, Boolean or String); a value
    // returned is printed as JS receives it.
    private static void call(String name, String argument) throws Exception {
        int dot = name.indexOf('.');
        Class<?> owner = dot < 0 ? LeYouSDKApi.class : Class.forName("org.cocos2dx.javascript.utils." + name.substring(0, dot));
        for (Method method : owner.getMethods()) {
            if (!method.getName().equals(name.substring(dot + 1)) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<?>[] types = method.getParameterTypes();
            Object value;
            if (types.length == 0) {
                value = method.invoke(null);
            } else if (types[0] == int.class) {
                value = method.invoke(null, Integer.parseInt(argument));
            } else if (types[0] == Boolean.class) {
                value = method.invoke(null, Boolean.valueOf(argument));
            } else {
                value = method.invoke(null, argument);
            }
            if (method.getReturnType() != void.class) {
                System.out.println("returned " + (value instanceof String ? "\"" + value + "\"" : value));
            }
            return;
        }
        System.out.println("error: " + owner.getSimpleName() + " has no method " + name.substring(dot + 1));
    }
}
