package app.ui;

import androidx.fragment.app.FragmentTransaction;

import com.github.terrakok.cicerone.androidx.FragmentScreen;

/**
 * Implemented by a fragment that sets up the transaction that shows it.
 */
public interface ItemBinder {
    void bind(FragmentScreen screen, FragmentTransaction transaction);

    void unbind();
}
