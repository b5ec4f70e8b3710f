/*
 * Deprecated static helper returning the regular typeface from a DivTypefaceProvider; it does no
 * more than call getRegular.
 */
package app.typeface;

import android.graphics.Typeface;

import com.yandex.div.core.font.DivTypefaceProvider;

/**
 * Typeface resolution through a {@link DivTypefaceProvider}.
 */
@SuppressWarnings({"unused", "MethodMayBeStatic"})
public final class TypefaceProviders {

  // ====== Deprecated ======

  @Deprecated()
  public static Typeface regularTypeface(final DivTypefaceProvider tp) {
    return tp.getRegular();
  }

}
