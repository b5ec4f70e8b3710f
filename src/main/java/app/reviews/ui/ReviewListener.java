/*
 * Single callback that hands over a Review through onReviewChanged.
 */
package app.reviews.ui;

import ru.zenvavo.client.model.review.Review;

public interface ReviewListener {
    void onReviewChanged(Review review);
}
