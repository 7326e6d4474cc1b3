package com.cyranex.spearknight;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): opens the app from the launcher on this machine's Robolectric phone,
 * follows it to its main screen, prints the texts on screen and in any open dialog, and writes
 * target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Phone.useStubs(System.getProperty("coupon.api.url", "http://127.0.0.1:8321/"));
        Activity splash = Phone.launch(null);
        Activity main = Phone.follow(splash, 10_000);
        Activity shown = main == null ? splash : main;
        Phone.waitFor(() -> {
            RecyclerView list = shown.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0;
        }, 10_000);
        Phone.idle(1_000);
        System.out.println("== " + shown.getLocalClassName());
        print(shown.getWindow().getDecorView());
        for (Dialog dialog : Phone.dialogs()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        File png = new File("target/start.png");
        Phone.screenshot(shown, png);
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    private static void print(View view) {
        for (String text : Phone.texts(view)) {
            System.out.println(text);
        }
    }
}
