/*
 * Reads typed extras from an Intent, using the class-checked platform getters on SDK 34 and above
 * and an untyped read filtered by isInstance below that.
 */
package app.intent;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public final class IntentExtras {
    public static <T> T getParcelableExtraCompat(Intent intent, String str, Class<T> cls) {
        if (Build.VERSION.SDK_INT >= 34) {
            return (T) IntentExtrasApi33.getParcelableExtraTyped(intent, str, cls);
        }
        Parcelable parcelableExtra = intent.getParcelableExtra(str);
        // Below SDK 34 the raw extra is returned only if it is an instance of cls; a missing extra
        // or one of another type yields null, since isInstance(null) is false.
        if (cls.isInstance(parcelableExtra)) {
            return (T) parcelableExtra;
        }
        return null;
    }

    /**
     * These call the Intent overloads that take a Class, which exist only from API 33, so callers
     * must guard the SDK level.
     */
    public static final class IntentExtrasApi33 {
        public static <T extends Serializable> T getSerializableExtraTyped(Intent intent, String str, Class<T> cls) {
            return (T) intent.getSerializableExtra(str, cls);
        }

        public static <T> T getParcelableExtraTyped(Intent intent, String str, Class<T> cls) {
            return (T) intent.getParcelableExtra(str, cls);
        }

        public static <T> T[] getParcelableArrayExtraTyped(Intent intent, String str, Class<T> cls) {
            return (T[]) intent.getParcelableArrayExtra(str, cls);
        }

        public static <T> ArrayList<T> getParcelableArrayListExtraTyped(Intent intent, String str, Class<? extends T> cls) {
            return intent.getParcelableArrayListExtra(str, cls);
        }
    }
}
