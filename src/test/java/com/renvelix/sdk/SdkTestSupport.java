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
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Set-up the ad SDK's tests share: an ad config, mounted storage, and waiting. */
final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * An ad config: entries "type,sdktype,level,posid,weight,subtype,cap[,interval ms]"; every ad type
     * is listed, empty if unused.
     */
    static String config(String... codes) {
        // Entries are grouped by type. Types 1, 2, 3, 4, 5 and 7 are always written, even when
        // empty, and an entry of any other type, 6 included, is dropped.
        StringBuilder types = new StringBuilder();
        for (int type : new int[] {1, 2, 3, 4, 5, 7}) {
            StringBuilder list = new StringBuilder();
            for (String c : codes) {
                // Splitting on commas means no field can hold a comma, and an entry with fewer
                // than seven fields throws.
                String[] f = c.split(",");
                if (Integer.parseInt(f[0]) == type) {
                    // Every field but posid goes in unquoted, so those fields must be JSON
                    // numbers. Example: "1,3,0,p1,100,0,5" gives
                    // {"a":3,"p":0,"b":"app3","c":"p1","pr":100,"sp":0,"st":0,"tms":5,"iv":0}.
                    list.append(list.length() > 0 ? "," : "").append(String.format(
                            "{\"a\":%s,\"p\":%s,\"b\":\"app%s\",\"c\":\"%s\",\"pr\":%s,\"sp\":0,\"st\":%s,\"tms\":%s,\"iv\":%s}",
                            f[1], f[2], f[1], f[3], f[4], f[5], f[6], f.length > 7 ? f[7] : "0"));
                }
            }
            // Type 1 comes first, so every later type is preceded by a comma.
            types.append(type > 1 ? "," : "").append("{\"type\":").append(type).append(",\"cid\":\"c").append(type)
                    .append("\",\"code\":[").append(list).append("]}");
        }
        return "{\"status\":0,\"msg\":\"ok\",\"times\":50,\"specialConfig\":{\"holidayUrl\":"
                + "\"http://ad.sdkhost.example:57588/holiday?date=\",\"realNameCheck\":0,\"realNameShow\":1,"
                + "\"addictionCheck\":0},\"codeid\":[" + types + "]}";
    }

    /**
     * Mounts an empty external storage with write permission granted. The storage is the directory
     * FileUtil took when it was loaded (Robolectric gives each test its own otherwise).
     */
    static File mountStorage() throws Exception {
        // The directory is cleared first, so the mounted storage starts empty.
        File dir = clearStorage();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(dir.getPath()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return dir;
    }

    /** Empties FileUtil's directory, so no saved state reaches a later test. */
    static File clearStorage() throws Exception {
        // This reads FileUtil's private static filePath by name, so renaming that field breaks
        // every test using it.
        Field path = FileUtil.class.getDeclaredField("filePath");
        path.setAccessible(true);
        File dir = new File((String) path.get(null));
        // The directory is made first so listFiles has something to list; a null result is still
        // guarded below.
        dir.mkdirs();
        File[] old = dir.listFiles();
        for (File f : old == null ? new File[0] : old) {
            // Only top-level entries are removed. A subdirectory holding files stays, since
            // File.delete removes only files and empty directories.
            f.delete();
        }
        return dir;
    }

    /** Lets the main looper and other threads run for the given milliseconds; no activity is launched. */
    static void idle(long millis) throws Exception {
        // Time passes in 100 ms steps, rounded up: 250 runs three steps, and zero or less runs
        // none. Sleeping gives other threads real time while idleFor moves the looper's clock on
        // by the same amount.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the main looper and other threads run until the condition holds or 15 s pass; no activity is launched. */
    static boolean until(BooleanSupplier condition) throws Exception {
        // The condition is checked before each step and once more after the 150th, so one met on
        // the last step still counts.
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
