/*
 * Builds the hint that invites swiping to the comments: a vertical column holding a centred
 * caption above a small arrow whose animation restarts each time it ends. The constructor
 * configures the background, padding and fade-in animation, then adds both child views. The two
 * provide methods append to this layout in the order they are called, so the caption sits above
 * the arrow. fadeIn is configured here but not started.
 */
package app.gesture;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ThemeUtils;
import app.util.ViewEffects;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import ru.mangalib.lite.R;

import ui.animation.Interpolators;

/**
 * Представление, используемое для подсказки по пролистыванию экрана комментариев.
 * <h3>Иерархия представления:</h3>
 * <ul>
 *     <li>LinearLayout</li>
 *     <ul>
 *          <li>TextView (Метод: {@link #provideTextView()})</li>
 *          <li>ImageView (Метод: {@link #provideArrowView()})</li>
 *     </ul>
 * </ul>
 */
public final class CommentsHintLayout extends LinearLayout {
    /**
     * Fades from fully transparent to opaque over 800 ms; it is built in the constructor and not
     * started there.
     */
    public final AlphaAnimation fadeIn;

    private final TextView provideTextView() {
        // Создание представления
        TextView textView = new TextView(getContext());
        textView.setText(getContext().getString(R.string.guide_reader_pager_comments));
        // 17 is Gravity.CENTER, that is CENTER_VERTICAL (16) plus CENTER_HORIZONTAL (1).
        textView.setGravity(17);
        // With no unit given, the size is in sp, so it scales with the user's font setting.
        textView.setTextSize(12.0F);
        Context context = getContext();
        // Takes colorOnBackground from the current theme; the arrow uses the same attribute so the
        // two match.
        textView.setTextColor(ThemeUtils.resolveThemeAttr(context, R.attr.colorOnBackground));
        // Создание параметров размещения представления
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        Context context2 = getContext();
        // Leaves a 12 dp gap between the caption and the arrow below it.
        params.bottomMargin = ViewEffects.contextDpToPxInt(context2, 12);
        // Добавление текста в разметку подсказки
        addView(textView, params);
        return textView;
    }

    private final ImageView provideArrowView() {
        // Создание представления
        ImageView imageView = new ImageView(getContext());
        // Передача тона изображения
        Context arrowContext = getContext();
        ColorStateList state = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(arrowContext, R.attr.colorOnBackground));
        imageView.setImageTintList(state);
        // Создание и присвоение анимированной дроуэблы на созданное представление
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.avd_arrow_down);
        // The drawable can be null, and then the arrow is left blank, with no animation and no
        // callback.
        if (drawable != null) {
            // The callback posts a restart back to this same image view.
            drawable.registerAnimationCallback(new ImageDrawableCallback(imageView, drawable));
            imageView.setImageDrawable(drawable);
            // Together with the callback, starting here makes the arrow animate in an endless
            // loop.
            drawable.start();
        }
        // Добавление стрелки в разметку подсказки
        Context context = getContext();
        // Adds the arrow as a square, 14 dp in both width and height.
        addView(imageView, ViewEffects.contextDpToPxInt(context, 14), ViewEffects.contextDpToPxInt(context, 14));
        return imageView;
    }

    public CommentsHintLayout(Context context) {
        // No attribute set and default style 0, so everything visible is set in code.
        super(context, null, 0);
        // Настройка эффекта анимации прозрачности
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setInterpolator(Interpolators.DEFAULT);
        alphaAnimation.setDuration(800L);
        fadeIn = alphaAnimation;
        // Настройка внешнего вида подсказки
        setOrientation(LinearLayout.VERTICAL);
        // The shadow drawable is tinted with colorSurface just below, so it follows the theme.
        setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_from_bottom_to_top));
        ColorStateList stateList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(context, R.attr.colorSurface));
        setBackgroundTintList(stateList);
        int startPadding = ViewEffects.contextDpToPxInt(context, 12);
        int endPadding = ViewEffects.contextDpToPxInt(context, 12);
        // Padding is 12 dp on the sides, 26 dp at the top and 20 dp at the bottom.
        setPadding(
                startPadding,
                ViewEffects.contextDpToPxInt(context,26),
                endPadding,
                ViewEffects.contextDpToPxInt(context,20)
        );
        setGravity(17);
        // Создание представлений
        provideTextView();
        // Must run after provideTextView so that the arrow is placed below the caption.
        provideArrowView();
    }
}
