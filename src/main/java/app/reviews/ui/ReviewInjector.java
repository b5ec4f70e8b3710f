/*
 * Hook that InjectedReviewFragment casts its Hilt component to in order to inject itself.
 */
package app.reviews.ui;

public interface ReviewInjector {
    void injectReviewFragment();
}
