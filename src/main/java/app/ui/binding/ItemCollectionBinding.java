/*
 * Binds the fifteen views of a collection list item to final fields: a LinearLayout root, four
 * frame layouts, three rounded images, three linear layouts and four text views. The two-argument
 * inflate creates the layout unattached and checks fourteen required children in a fixed order,
 * failing fast on the first null. The three-argument inflate wraps it and optionally adds the root
 * to the parent. Callers then read the fields directly instead of searching the view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbroker.roundedimageview.RoundedImageView;
import com.google.android.gms.internal.measurement.z0_2;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class ItemCollectionBinding implements ViewBinding {

    public final LinearLayout root;

    public final FrameLayout frameLayout;

    public final FrameLayout frameLayout1;

    public final FrameLayout frameLayout2;

    public final FrameLayout frameLayout3;

    public final RoundedImageView imageView1;

    public final RoundedImageView imageView2;

    public final RoundedImageView imageView3;

    public final LinearLayout linearLayoutFavorites;

    public final LinearLayout linearLayoutStats;

    public final LinearLayout linearLayoutViews;

    public final TextView textView;

    public final TextView textViewFavorites;

    public final TextView textViewViews;

    public final TextView textViewVotes;

    /**
     * The constructor only assigns and does no null checks of its own. A caller using it directly
     * instead of inflate must supply every view itself. The images are of type RoundedImageView,
     * so the layout must declare them with that class for the casts in inflate to succeed.
     */
    public ItemCollectionBinding(LinearLayout rootView,
            FrameLayout frameLayout, FrameLayout frameLayout1,
            FrameLayout frameLayout2, FrameLayout frameLayout3,
            RoundedImageView imageView1, RoundedImageView imageView2,
            RoundedImageView imageView3, LinearLayout linearLayoutFavorites,
            LinearLayout linearLayoutStats, LinearLayout linearLayoutViews,
            TextView textView, TextView textViewFavorites,
            TextView textViewViews, TextView textViewVotes) {
        this.root = rootView;
        this.frameLayout = frameLayout;
        this.frameLayout1 = frameLayout1;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.linearLayoutFavorites = linearLayoutFavorites;
        this.linearLayoutStats = linearLayoutStats;
        this.linearLayoutViews = linearLayoutViews;
        this.textView = textView;
        this.textViewFavorites = textViewFavorites;
        this.textViewViews = textViewViews;
        this.textViewVotes = textViewVotes;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Delegates to the two-argument inflate, so the same missing-view checks run before anything
     * is attached.
     */
    public static ItemCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ItemCollectionBinding binding = inflate(inflater, parent);
        // Attaching happens only after every required child was found, so a failed inflate never
        // leaves a half-built item inside parent. parent must be non-null when attachToParent is
        // true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static ItemCollectionBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent) {
        // Passing parent with false lets the inflater derive the root's layout parameters from
        // parent without adding the root to it. parent may be null, in which case the root gets no
        // parent-derived layout parameters.
        View view = inflater.inflate(R.layout.item_collection, parent, false);
        // id tracks whichever child is being resolved. It is reassigned before every lookup, so
        // when any lookup returns null, control falls through all the nested ifs to the throw with
        // id still naming that child.
        int id = R.id.frameLayout;
        // The cast runs before the null check. A null result passes the cast unharmed, but a view
        // of another class under this id throws ClassCastException instead of the missing-view
        // message.
        FrameLayout frameLayout = (FrameLayout) z0_2.G(id, view);
        if (frameLayout != null) {
            id = R.id.frameLayout_1;
            FrameLayout frameLayout1 = (FrameLayout) z0_2.G(id, view);
            if (frameLayout1 != null) {
                id = R.id.frameLayout_2;
                FrameLayout frameLayout2 = (FrameLayout) z0_2.G(id, view);
                if (frameLayout2 != null) {
                    id = R.id.frameLayout_3;
                    FrameLayout frameLayout3 = (FrameLayout) z0_2.G(id, view);
                    if (frameLayout3 != null) {
                        // Lookups run strictly in this order and stop at the first null. If both
                        // imageView_1 and textView_votes were absent, the message would name only
                        // imageView_1.
                        id = R.id.imageView_1;
                        RoundedImageView imageView1 = (RoundedImageView) z0_2.G(id, view);
                        if (imageView1 != null) {
                            id = R.id.imageView_2;
                            RoundedImageView imageView2 = (RoundedImageView) z0_2.G(id, view);
                            if (imageView2 != null) {
                                id = R.id.imageView_3;
                                RoundedImageView imageView3 = (RoundedImageView) z0_2.G(id, view);
                                if (imageView3 != null) {
                                    id = R.id.linearLayout_favorites;
                                    LinearLayout linearLayoutFavorites = (LinearLayout) z0_2.G(id, view);
                                    if (linearLayoutFavorites != null) {
                                        id = R.id.linearLayout_stats;
                                        LinearLayout linearLayoutStats = (LinearLayout) z0_2.G(id, view);
                                        if (linearLayoutStats != null) {
                                            id = R.id.linearLayout_views;
                                            LinearLayout linearLayoutViews = (LinearLayout) z0_2.G(id, view);
                                            if (linearLayoutViews != null) {
                                                id = R.id.textView;
                                                TextView textView = (TextView) z0_2.G(id, view);
                                                if (textView != null) {
                                                    id = R.id.textView_favorites;
                                                    TextView textViewFavorites = (TextView) z0_2.G(id, view);
                                                    if (textViewFavorites != null) {
                                                        id = R.id.textView_views;
                                                        TextView textViewViews = (TextView) z0_2.G(id, view);
                                                        if (textViewViews != null) {
                                                            id = R.id.textView_votes;
                                                            TextView textViewVotes = (TextView) z0_2.G(id, view);
                                                            if (textViewVotes != null) {
                                                                // Reached only after all fourteen checks have
                                                                // passed. The root cast assumes the layout's top
                                                                // element is a LinearLayout and throws
                                                                // ClassCastException otherwise.
                                                                return new ItemCollectionBinding((LinearLayout) view, frameLayout, frameLayout1, frameLayout2, frameLayout3, imageView1, imageView2, imageView3, linearLayoutFavorites, linearLayoutStats, linearLayoutViews, textView, textViewFavorites, textViewViews, textViewVotes);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message. For
        // example, a missing textView_views yields a name of the form package:id/textView_views.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
