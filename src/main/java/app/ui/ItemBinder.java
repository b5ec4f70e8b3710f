package app.ui;

/**
 * Single-method callback taking a screen and a fragment.
 */
public interface ItemBinder {
    void bind(f4.d_2 screen, androidx.fragment.app.a_2 fragment);
}
