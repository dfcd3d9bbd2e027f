/*
 * Launches the app's launcher activity under Robolectric, with the app's server settings and the
 * JVM's HTTP proxy pointed at a StandInServer. It then follows the chain of activities each screen
 * starts, for ten hops at most, and fills the guide and login screens on the way. The last screen
 * it reaches is laid out at 480×800, its visible texts are printed and it is drawn into
 * target/screen.png. start drives the walk, waitForNext polls for each next intent, and printTexts
 * walks the final view tree.
 */
package com.melvenix.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.ui.activity.FunctionWizardActivity;
import com.melvenix.client.R;
import com.melvenix.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): under Robolectric, launches the manifest's launcher activity through
 * the Application class, follows each activity the app starts, prints the texts on the screen it
 * reaches and saves target/screen.png. Run with {@code mvn test -Dtest=AppStart}; its name keeps
 * it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        System.out.println("Stand-in server: " + server.getUrl());
        // The app's server settings name the stand-in server; hosts the code names reach it as a proxy.
        ShellSPConfigModule.getInstance().setServerUrl(server.getUrl());
        ShellSPConfigModule.getInstance().setAppStoreUrl(server.getUrl());
        // Routing plain HTTP through the server's port lets requests to any host the code names
        // land on the one local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Emptying the exemption list keeps this property from letting any host bypass the proxy.
        System.setProperty("http.nonProxyHosts", "");
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // This is null when the package has no launcher activity; the loop then never runs and the
        // method returns at the null check below.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The ten-hop cap ends a walk in which screens keep starting one another.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            Class<?> target;
            try {
                target = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // An intent that names a class this build lacks ends the walk; the previous
                // screen, if any, is the one rendered.
                System.out.println("Not in the build yet: " + intent.getComponent().getClassName());
                break;
            }
            @SuppressWarnings("unchecked")
            Activity next = Robolectric.buildActivity((Class<? extends Activity>) target, intent).setup().get();
            // Keeps the last screen actually built, which is the one measured and saved after the
            // loop.
            activity = next;
            System.out.println("Screen: " + target.getName());
            // Runs posted main-looper tasks, including delayed ones due within 3 s of simulated
            // time, before the form is filled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (next instanceof FunctionWizardActivity) {
                // The guide's button, as a user taps it.
                next.findViewById(R.id.login).performClick();
            } else if (next instanceof ECRegisterActivity) {
                // A seeded user signs in.
                ((EditText) next.findViewById(R.id.et_login_username)).setText("zhangsan");
                ((EditText) next.findViewById(R.id.et_login_password)).setText("123456");
                next.findViewById(R.id.btn_login).performClick();
            }
            intent = waitForNext(activity);
            // An intent with no component targets something outside the app and cannot be built as
            // a class, so the walk stops here.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Leaves the app: " + intent);
                intent = null;
            }
        }
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        // Robolectric gives the window no real screen size, so the decor view is measured and laid
        // out at the exact size of the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Texts on " + activity.getClass().getName() + ":");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist there; try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /** Lets the main looper and the app's worker threads run until the screen starts another (5 s at most). */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each intent is seen once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // 100 rounds of 50 ms gives the 5 s limit; the real sleep gives worker threads time, and
        // idleFor advances the main looper by the same 50 ms.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Depth-first and pre-order: a view that is not VISIBLE hides its whole subtree, and any
     * TextView subclass with non-empty text is printed, buttons and edit fields included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
