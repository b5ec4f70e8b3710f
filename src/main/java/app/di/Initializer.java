/*
 * Declares a one-step setup hook; BaseApplication calls initialize() once, before
 * super.onCreate().
 */
package app.di;

public interface Initializer {
    void initialize();
}
