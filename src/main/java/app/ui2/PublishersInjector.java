package app.ui2;

/**
 * The fragment component is cast to this to inject a PublishersFragment.
 */
public interface PublishersInjector {
    void inject();
}
