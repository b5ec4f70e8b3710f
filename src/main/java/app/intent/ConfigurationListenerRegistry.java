/*
 * Accepts a configuration listener typed a_2<Configuration> and a fragment listener of type a0.
 */
package app.intent;

import android.content.res.Configuration;

import androidx.fragment.app.a0;

import app.pool.a_2;

public interface ConfigurationListenerRegistry {
    void addConfigurationListener(a_2<Configuration> listener);

    void addFragmentListener(a0 listener);
}
