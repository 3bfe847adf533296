package com.renvelix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import com.renvelix.sdk.utils.FileUtil;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Set-up the ad SDK's tests share: a new process's ADManager, mounted storage, and waiting. */
final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** Drops ADManager's singleton (stopping its timer), as a new process would start without it. */
    static void newProcess() throws Exception {
        Field instance = ADManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        ADManager old = (ADManager) instance.get(null);
        if (old != null) {
            Field timer = ADManager.class.getDeclaredField("mTimer");
            timer.setAccessible(true);
            if (timer.get(old) != null) {
                ((Timer) timer.get(old)).cancel();
            }
            instance.set(null, null);
        }
    }

    /**
     * Mounts an empty external storage with write permission granted. The storage is the directory
     * FileUtil took when it was loaded (Robolectric gives each test its own otherwise).
     */
    static File mountStorage() throws Exception {
        File dir = clearStorage();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(dir.getPath()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return dir;
    }

    /** Empties FileUtil's directory, so no saved state reaches a later test. */
    static File clearStorage() throws Exception {
        Field path = FileUtil.class.getDeclaredField("filePath");
        path.setAccessible(true);
        File dir = new File((String) path.get(null));
        dir.mkdirs();
        File[] old = dir.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        return dir;
    }

    /** Lets the main looper and other threads run for the given milliseconds; no activity is launched. */
    static void idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the main looper and other threads run until the condition holds or 15 s pass; no activity is launched. */
    static boolean until(BooleanSupplier condition) throws Exception {
        for (int t = 0; t < 15000; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }
}
