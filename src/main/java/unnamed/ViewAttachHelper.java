/*
 * Answers whether a View is attached to a window. From KitKat the platform isAttachedToWindow is
 * used; before that, the hidden mAttachInfo field is read by reflection and a non-null value
 * counts as attached. The field is looked up lazily on first use, and its flag records that the
 * lookup ran, whether or not it succeeded.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ViewAttachHelper {
    private final static Class<View> viewClass = View.class;

    private static Method firstViewMethod = null;
    private static boolean firstViewMethodInitialized = false;

    private static Method secondViewMethod = null;
    private static boolean secondViewMethodInitialized = false;

    private static Method thirdViewMethod = null;
    private static boolean thirdViewMethodInitialized = false;

    private static Method fourthViewMethod = null;
    private static boolean fourthViewMethodInitialized = false;

    private static Method fifthViewMethod = null;
    private static boolean fifthViewMethodInitialized = false;

    private static Method sixthViewMethod = null;
    private static boolean sixthViewMethodInitialized = false;

    private static Field firstViewField = null;
    private static boolean firstViewFieldInitialized = false;

    private static Field secondViewField = null;
    private static boolean secondViewFieldInitialized = false;

    private static Field attachInfoField = null;
    private static boolean attachInfoFieldInitialized = false;

    private static Method seventhViewMethod = null;
    private static boolean seventhViewMethodInitialized = false;

    private static Method eighthViewMethod = null;
    private static boolean eighthViewMethodInitialized = false;

    private static Method ninthViewMethod = null;
    private static boolean ninthViewMethodInitialized = false;

    private static Method tenthViewMethod = null;
    private static boolean tenthViewMethodInitialized = false;

    /**
     * The flag is set before the lookup, so a failed lookup is logged once and never retried, and
     * the field then stays null.
     */
    private static void initAttachInfoField() {
        if (attachInfoFieldInitialized) {
            return;
        }

        attachInfoFieldInitialized = true;
        try {
            attachInfoField = viewClass.getDeclaredField("mAttachInfo");
            attachInfoField.setAccessible(true);
        } catch (Throwable e) {
            Log3.error("ViewHelper", "android.view.View can not get field mAttachInfo!");
        }
    }

    public static boolean isAttachedToWindow(View view) {
        // View.isAttachedToWindow exists from KitKat; older releases use the reflective check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.isAttachedToWindow() : manualIsAttachedToWindow(view);
    }

    private static boolean manualIsAttachedToWindow(View view) {
        initAttachInfoField();
        // A null view or an unavailable field gives false rather than an exception.
        if (attachInfoField != null && view != null) {
            try {
                // Any read error is reported and treated as not attached.
                final Object attachInfoFieldValue = attachInfoField.get(view);
                return attachInfoFieldValue != null;
            } catch (Throwable e) {
                CrashReporter.report(e);
                return false;
            }
        } else {
            return false;
        }
    }
}
