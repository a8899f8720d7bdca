package com.zalvono.dsrouter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvono.dsrouter.profile.ProfileActivity;
import com.zalvono.dsrouter.sns.NotificationListActivity;
import com.zalvono.dsrouter.sns.SNSServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.push.PushStub;
import stub.router.RouterStub;

/**
 * The start command (see README): starts the stand-in router, opens the launcher ProfileActivity
 * under Robolectric, prints what the screen shows and saves a screenshot; then adds the stand-in
 * router with its account as a user does and shows the main screen the same way, then taps the notification bell
 * and shows its list, pulled from the push server's stand-in.
 * Not a test (surefire leaves it out): run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws IOException {
        RouterStub router = RouterLogin.startRouter();
        System.out.println("Stand-in router at " + RouterLogin.address(router) + ", account "
                + RouterLogin.ACCOUNT + ", password " + RouterLogin.PASSWORD);
        // a device always has an ANDROID_ID, from which SNSManager makes its uuid; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // the push server's stand-in, holding one notification of this router for the bell
        PushStub push = new PushStub();
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:" + push.start() + "/";
        push.addNotification("{\"sn\":\"STUB0000001\",\"eventtime\":\"2024-01-01 12:00:00Z\",\"event_category\":\"router\","
                + "\"notification\":{\"raw_data\":\"A new firmware is available\",\"extra_data\":{\"event_type\":\"DSMUpdateAvailable\"}}}");
        try {
            ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
            show(profile, "profile");

            RouterLogin.submitLoginForm(profile, RouterLogin.address(router), RouterLogin.ACCOUNT, RouterLogin.PASSWORD);
            // Built directly rather than with open, so RouterLogin.stop does not close it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    RouterLogin.waitForStartedActivity(profile)).setup().get();
            // Runs the work main posted while starting, so it shows before the screen is printed.
            RouterLogin.idle();
            show(main, "main");

            shadowOf(main).clickMenuItem(R.id.notification);
            NotificationListActivity bell = RouterLogin.open(NotificationListActivity.class, RouterLogin.waitForStartedActivity(main));
            // The text is the raw_data of the notification added above.
            RouterLogin.waitUntil(() -> RouterLogin.findText(bell.getWindow().getDecorView(), "A new firmware is available") != null);
            show(bell, "notifications");
        } finally {
            RouterLogin.stop(router);
            push.stop();
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(root);

        // Sized to the laid-out decor view; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, which holds the build's target folder.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and so are hidden views with their children, so only what is
        // on screen is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
