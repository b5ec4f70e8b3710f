/*
 * Tints a surface color according to elevation. The constructor reads theme attributes and display
 * density once. applyElevation then mixes the overlay color over the opaque surface color,
 * optionally adds a faint accent, and restores the input's alpha.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;

import app.packages.Converters;

import graphics.ColorMixer;

import ru.mangalib.lite.R;

import theme.ThemeAttributes;

// Наложение "высоты" в виде полупрозрачного цветового оверлея.
public final class ElevationOverlay {
  // Альфа-канал акцентного цвета в наложении.
  public static final int SHADOW_OFFSET = (int) Math.round(255 * 0.02);
  /**
   * When false, applyElevation returns its input unchanged.
   */
  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  /**
   * Compared against the input with its alpha forced opaque, so only an exact RGB match gets
   * tinted.
   */
  public final int surfaceColor;
  /**
   * Pixels per dp; elevation is divided by it, so 8 px at density 2 becomes 4 dp.
   */
  public final float density;

  public ElevationOverlay(Context context) {
    boolean enabled = ThemeAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    int overlayColor = Converters.resolveColor(context, R.attr.elevationOverlayColor, 0);
    int accentColor = Converters.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
    int surfaceColor = Converters.resolveColor(context, R.attr.colorSurface, 0);
    float density = context.getResources().getDisplayMetrics().density;

    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.surfaceColor = surfaceColor;
    this.density = density;
  }

  // Применяет наложение высоты к указанному цвету.
  // Если цвет не будет являться surface-цветом темы, наложение высоты не применяется.
  // @param elevation Высота
  // @param backgroundColor Фоновый цвет
  // Полученный цвет
  public final int applyElevation(float elevation, int backgroundColor) {
    // Forcing the input's alpha to 255 before comparing means only its RGB must match
    // surfaceColor.
    if (enabled && ColorMixer.withAlpha(backgroundColor, 255) == surfaceColor) {
      // Saved so the result keeps the caller's transparency.
      int a = Color.alpha(backgroundColor);
      float overlayAlphaFract;
      // Zero or negative density or elevation yields no overlay, which also avoids dividing by
      // zero.
      if (density <= 0 || elevation <= 0) {
        overlayAlphaFract = 0;
      } else {
        // opacity = ((4.5 * ln(elevation + 1) + 2) / 100)
        float elevationDp = elevation / density;
        // Example: 4 dp gives log1p(4) ≈ 1.609, so (4.5 × 1.609 + 2) / 100 ≈ 0.092.
        overlayAlphaFract = (4.5F * (float) Math.log1p(elevationDp) + 2) / 100F;
        // Clamps the fraction at 1 for very large elevations.
        overlayAlphaFract = Math.min(overlayAlphaFract, 1F);
      }

      backgroundColor = Converters.layer(overlayAlphaFract, ColorMixer.withAlpha(backgroundColor, 255), overlayColor);
      // The accent color at alpha SHADOW_OFFSET, round(255 × 0.02) = 5, is composited on top only
      // when some overlay applied and an accent color is set.
      if (overlayAlphaFract > 0 && accentColor != 0)
        backgroundColor = ColorMixer.composite(ColorMixer.withAlpha(accentColor, SHADOW_OFFSET), backgroundColor);

      // Puts back the alpha saved before mixing.
      backgroundColor = ColorMixer.withAlpha(backgroundColor, a);
    }
    return backgroundColor;
  }
}
