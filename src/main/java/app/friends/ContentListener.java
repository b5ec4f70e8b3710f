/*
 * Single callback, taking no arguments, for asking a listener to reload its content.
 */
package app.friends;

public interface ContentListener {
    void onReload();
}
