package com.zalvono.dsrouter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvono.dsrouter.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.router.RouterStub;

/**
 * The start command (see README): starts the stand-in router, opens the launcher ProfileActivity
 * under Robolectric, prints what the screen shows and saves a screenshot; then adds the stand-in
 * router with its account as a user does and shows the main screen the same way.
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
        try {
            ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
            show(profile, "profile");

            RouterLogin.submitLoginForm(profile, RouterLogin.address(router), RouterLogin.ACCOUNT, RouterLogin.PASSWORD);
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    RouterLogin.waitForStartedActivity(profile)).setup().get();
            RouterLogin.idle();
            show(main, "main");
        } finally {
            RouterLogin.stop(router);
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
