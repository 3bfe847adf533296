/*
 * Static logging front end over android.util.Log, silent until log() or log(tag) turns output on.
 * log(tag) also replaces the default tag that the one-argument methods use. deBug() sets a
 * separate flag that does not affect logging itself; other classes read it through isDeBug() to
 * choose test URLs and file names. Both flags can only be turned on in this class. Each level
 * method drops the message while output is off, turns it into a string, and splits anything over
 * 4000 characters into several entries.
 */
package com.renvelix.sdk.utils;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {

    /**
     * Read by FileUtil and HttpRequestData through isDeBug() to pick test endpoints and file
     * names.
     */
    private static boolean deBug = false;

    /**
     * Guards every output method; false by default, so nothing is logged until log() is called.
     */
    private static boolean hasLog = false;

    /**
     * Used only by the one-argument methods; the two-argument overloads pass their own tag.
     */
    private static String TAG = "ADSDK_LOG";


    public static void log() {
        hasLog = true;
    }

    public static void log(String tag) {
        TAG = tag;
        hasLog = true;
    }

    public static boolean isLog() {
        return hasLog;
    }

    public static boolean isDeBug() {
        return deBug;
    }

    public static void deBug() {
        deBug = true;
    }

    /**
     * "" + str turns null into "null". A 9000-character message is written as three entries:
     * 0-4000, 4000-8000 and 8000-9000. A message of exactly 4000 characters goes out as one entry.
     */
    public static void i(Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        // Long text is split so that each entry stays under the logcat entry size limit, which
        // would otherwise cut it off.
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                // Full chunks are written until fewer than 4000 characters remain; the rest goes
                // out as the final shorter entry.
                if (i + 4000 < message.length()) {
                    Log.i(TAG, printf(message.substring(i, i + 4000)));
                } else {
                    Log.i(TAG, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.i(TAG, printf(message));
        }
    }

    /**
     * Same chunking as i, at verbose level.
     */
    public static void v(Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.v(TAG, printf(message.substring(i, i + 4000)));
                } else {
                    Log.v(TAG, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.v(TAG, printf(message));
        }
    }

    /**
     * Same chunking as i, at error level.
     */
    public static void e(Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.e(TAG, printf(message.substring(i, i + 4000)));
                } else {
                    Log.e(TAG, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.e(TAG, printf(message));
        }
    }

    /**
     * Same chunking as i, at warning level.
     */
    public static void w(Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.w(TAG, printf(message.substring(i, i + 4000)));
                } else {
                    Log.w(TAG, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.w(TAG, printf(message));
        }
    }

    /**
     * Same chunking as i, at debug level.
     */
    public static void d(Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.d(TAG, printf(message.substring(i, i + 4000)));
                } else {
                    Log.d(TAG, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.d(TAG, printf(message));
        }

    }

    /**
     * These overloads ignore TAG and use the given tag, but are still silenced while hasLog is
     * false.
     */
    public static void i(String tag, Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.i(tag, printf(message.substring(i, i + 4000)));
                } else {
                    Log.i(tag, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.i(tag, printf(message));
        }
    }

    public static void v(String tag, Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.v(tag, printf(message.substring(i, i + 4000)));
                } else {
                    Log.v(tag, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.v(tag, printf(message));
        }
    }

    /**
     * Same chunking, error level, with the caller's tag.
     */
    public static void e(String tag, Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.e(tag, printf(message.substring(i, i + 4000)));
                } else {
                    Log.e(tag, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.e(tag, printf(message));
        }
    }

    public static void w(String tag, Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.w(tag, printf(message.substring(i, i + 4000)));
                } else {
                    Log.w(tag, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.w(tag, printf(message));
        }
    }

    /**
     * Same chunking, debug level, with the caller's tag.
     */
    public static void d(String tag, Object str) {
        if (!hasLog) {
            return;
        }
        String message = "" + str;
        if (message.length() > 4000) {
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.d(tag, printf(message.substring(i, i + 4000)));
                } else {
                    Log.d(tag, printf(message.substring(i, message.length())));
                }
            }
        } else {
            Log.d(tag, printf(message));
        }
    }

    /**
     * Formats an object for logging; arrays are printed element by element.
     **/
    private static String printf(Object object) {
        String result;
        if (object == null) {
            result = "null";
        } else {
            Class<?> clazz = object.getClass();
            if (clazz.isArray()) {
                // For example, an int array {1, 2} becomes "int[] [ 1, 2 ]"; Array.get boxes
                // primitive elements.
                StringBuilder sb = new StringBuilder(clazz.getSimpleName());
                sb.append(" [ ");
                for (int n = 0, N = Array.getLength(object); n < N; n++) {
                    if (n != 0) {
                        sb.append(", ");
                    }
                    sb.append(Array.get(object, n));
                }
                sb.append(" ]");

                result = sb.toString();
            } else {
                result = object + "";
            }
        }
        return result;
    }

}
