package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.mobilead.utils.AdsHelper;
import com.renvelix.sdk.ADManager;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Scanner;
import java.util.Timer;
import org.cocos2dx.stubserver.AdServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What tests and the start share: the ad server with a config, the launch, and letting time pass. */
public final class TestApp {

    private TestApp() {
    }

    /** A test resource as text. */
    public static String resource(String name) throws Exception {
        // A name starting with "/" is looked up from the classpath root.
        try (InputStream in = TestApp.class.getResourceAsStream(name)) {
            // The "\A" delimiter reads the whole stream as one token, so an empty resource throws
            // instead of giving "".
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Starts the ad server stand-in, cleared, serving the config for the app's ad and project ids. */
    public static void startAdServer(String config) throws Exception {
        AdServer.start();
        // Reset comes after start and before setConfig, so requests and configs from earlier tests
        // are gone but this config stays.
        AdServer.reset();
        AdServer.setConfig("3301", "1008", config);
    }

    /** Drops the ad SDK's singletons (stopping ADManager's timer), as a new process starts without them. */
    public static void newProcess() throws Exception {
        Field instance = ADManager.class.getDeclaredField("mInstance");
        Field timer = ADManager.class.getDeclaredField("mTimer");
        instance.setAccessible(true);
        timer.setAccessible(true);
        Object old = instance.get(null);
        // The timer is cancelled before the instance is dropped; otherwise the old timer keeps
        // firing with no instance to reach it. A null instance or timer is skipped.
        if (old != null && timer.get(old) != null) {
            ((Timer) timer.get(old)).cancel();
        }
        instance.set(null, null);
        // AdsHelper's singleton is dropped too, so the next launch builds both afresh.
        Field helper = AdsHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** Launches the program's start, AppActivity, as the system would. */
    public static AppActivity launch() {
        // setup takes the activity through create, start and resume, as a launch by the system
        // would.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Lets the main looper and background threads run for the given milliseconds, and launches
     * each activity of the app started meanwhile, as the system would.
     */
    public static void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Every activity started during a step is drained before the next step.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("started " + next);
                // Intents without a component, such as a store link, are only printed.
                if (next.getComponent() != null) {
                    // The intent itself is passed on so its extras reach the activity. A class
                    // that is not an Activity throws.
                    Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup();
                }
            }
        }
    }
}
