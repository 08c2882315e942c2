/*
 * Walks the launch path under Robolectric and prints each screen's texts. It starts the manifest's
 * launcher activity and advances the main looper's clock four seconds so that activity's delayed
 * start fires. It then opens the started activity and prints it, switches the pager to page 1, and
 * waits for news rows before printing again.
 */
package com.soltevia.zidian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test (Surefire's default patterns leave it out): the manifest's launcher
 * activity, its 4 s, the activity it opens, and what that screen shows; then the 头条 tab once loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity splash = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        final Activity main = open(shadowOf(splash).getNextStartedActivity());
        System.out.println(main.getLocalClassName() + ": " + ProxyServer.texts(main.getWindow().getDecorView()));

        ((ViewPager) main.findViewById(R.id.main_container)).setCurrentItem(1, false); // a swipe to 头条
        // More than one child means at least one news row besides the load-more footer, which is
        // present even with no data.
        ProxyServer.waitFor(() -> main.findViewById(R.id.news_list) != null
                && ((RecyclerView) main.findViewById(R.id.news_list)).getChildCount() > 1);
        System.out.println("头条: " + ProxyServer.texts(main.getWindow().getDecorView()));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component. setup() then drives the activity through create,
        // start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
