/*
 * Injection entry point that fills a TabFragment's dependencies in one call.
 */
package app.hilt;

public interface FragmentComponent {
    void inject(TabFragment tabFragment);
}
