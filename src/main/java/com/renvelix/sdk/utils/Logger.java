package com.renvelix.sdk.utils;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {

    private static boolean deBug = false;

    private static boolean hasLog = false;

    private static String TAG = "ADSDK_LOG";


    public static void log() {
        hasLog = true;
    }

    public static void log(String TAGs) {
        TAG = TAGs;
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

    public static void i(Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.i(TAG, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.i(TAG, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.i(TAG, pritnf(str1));
        }
    }

    public static void v(Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.v(TAG, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.v(TAG, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.v(TAG, pritnf(str1));
        }
    }

    public static void e(Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.e(TAG, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.e(TAG, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.e(TAG, pritnf(str1));
        }
    }

    public static void w(Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.w(TAG, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.w(TAG, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.w(TAG, pritnf(str1));
        }
    }

    public static void d(Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.d(TAG, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.d(TAG, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.d(TAG, pritnf(str1));
        }

    }

    public static void i(String TAGs, Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.i(TAGs, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.i(TAGs, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.i(TAGs, pritnf(str1));
        }
    }

    public static void v(String TAGs, Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.v(TAGs, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.v(TAGs, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.v(TAGs, pritnf(str1));
        }
    }

    public static void e(String TAGs, Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.e(TAGs, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.e(TAGs, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.e(TAGs, pritnf(str1));
        }
    }

    public static void w(String TAGs, Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.w(TAGs, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.w(TAGs, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.w(TAGs, pritnf(str1));
        }
    }

    public static void d(String TAGs, Object str) {
        if (!hasLog) {
            return;
        }
        String str1 = "" + str;
        if (str1.length() > 4000) {
            for (int i = 0; i < str1.length(); i += 4000) {
                if (i + 4000 < str1.length()) {
                    Log.d(TAGs, pritnf(str1.substring(i, i + 4000)));
                } else {
                    Log.d(TAGs, pritnf(str1.substring(i, str1.length())));
                }
            }
        } else {
            Log.d(TAGs, pritnf(str1));
        }
    }

    /**
     * Formats an object for logging; arrays are printed element by element.
     **/
    private static String pritnf(Object object) {
        String result;
        if (object == null) {
            result = "null";
        } else {
            Class<?> clazz = object.getClass();
            if (clazz.isArray()) {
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
