/*
 * Holds typed references to the views of the item_comment layout: a comment row with vote, reply,
 * report, expand and dropdown buttons, an avatar, the text and its metadata. The two-argument
 * inflate builds the tree detached, checks sixteen ids in a fixed order and passes the views to
 * the constructor. The three-argument inflate wraps it and can add the root to the parent. The
 * constructor also fills three extra fields: two aliases of existing fields, and layoutReplies,
 * which it looks up itself instead of receiving it. getRoot returns the outer FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import ru.zenvavo.ui.widgets.NonScrollingTextView;
import ru.mangalib.lite.R;

public final class CommentItemBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton buttonDropdown;
    public final MaterialButton buttonExpand;
    public final MaterialButton buttonReply;
    public final MaterialButton buttonReport;
    public final MaterialButton buttonVoteDown;
    public final MaterialButton buttonVoteUp;
    public final ConstraintLayout constraintLayout;
    public final FrameLayout frameGradient;
    public final ShapeableImageView imageView;
    public final ImageView imageViewSticky;
    public final FrameLayout layoutLevel;
    public final LinearLayout linearLayoutUser;
    public final NonScrollingTextView textViewComment;
    public final TextView textViewDate;
    public final TextView textViewUsername;
    public final TextView textViewVotes;

    /**
     * Same ShapeableImageView as imageView; the constructor copies the reference.
     */
    public final ShapeableImageView imageViewAvatar;

    /**
     * Same button as buttonDropdown; the constructor copies the reference.
     */
    public final MaterialButton buttonMenu;

    /**
     * The one view that inflate does not check. It comes from root.findViewById in the
     * constructor, so it holds null when no view with id layout_replies exists under the root.
     */
    public final LinearLayout layoutReplies;

    /**
     * Inflates through the two-argument overload, which never attaches. It then adds the root to
     * parent itself only when attachToParent is true, so parent is dereferenced only in that case.
     */
    public static CommentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        CommentItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // addView keeps the layout parameters that the inflater already derived from parent
            // during inflation.
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static CommentItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        // Detached inflation; the root becomes the binding's FrameLayout only after all checks
        // pass.
        final View value = inflater.inflate(R.layout.item_comment, parent, false);
        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.button_dropdown;
        // Sixteen checks run in the order of the constructor's parameters, and missingId is
        // updated before each one. For example, if the six buttons and constraintLayout resolve
        // but frame_gradient does not, the message names frame_gradient and no later id is
        // examined.
        final MaterialButton materialButton = (MaterialButton)z0_2.G(R.id.button_dropdown, value);
        if (materialButton != null) {
            missingId = R.id.button_expand;
            final MaterialButton materialButton2 = (MaterialButton)z0_2.G(R.id.button_expand, value);
            if (materialButton2 != null) {
                missingId = R.id.button_reply;
                final MaterialButton materialButton3 = (MaterialButton)z0_2.G(R.id.button_reply, value);
                if (materialButton3 != null) {
                    missingId = R.id.button_report;
                    final MaterialButton materialButton4 = (MaterialButton)z0_2.G(R.id.button_report, value);
                    if (materialButton4 != null) {
                        missingId = R.id.button_vote_down;
                        final MaterialButton materialButton5 = (MaterialButton)z0_2.G(R.id.button_vote_down, value);
                        if (materialButton5 != null) {
                            missingId = R.id.button_vote_up;
                            final MaterialButton materialButton6 = (MaterialButton)z0_2.G(R.id.button_vote_up, value);
                            if (materialButton6 != null) {
                                missingId = R.id.constraintLayout;
                                final ConstraintLayout constraintLayout = (ConstraintLayout)z0_2.G(R.id.constraintLayout, value);
                                if (constraintLayout != null) {
                                    missingId = R.id.frame_gradient;
                                    final FrameLayout frameLayout = (FrameLayout)z0_2.G(R.id.frame_gradient, value);
                                    if (frameLayout != null) {
                                        missingId = R.id.imageView;
                                        final ShapeableImageView shapeableImageView = (ShapeableImageView)z0_2.G(R.id.imageView, value);
                                        if (shapeableImageView != null) {
                                            missingId = R.id.imageView_sticky;
                                            final ImageView imageView = (ImageView)z0_2.G(R.id.imageView_sticky, value);
                                            if (imageView != null) {
                                                missingId = R.id.layout_level;
                                                final FrameLayout frameLayout2 = (FrameLayout)z0_2.G(R.id.layout_level, value);
                                                if (frameLayout2 != null) {
                                                    missingId = R.id.linearLayout_user;
                                                    final LinearLayout linearLayout = (LinearLayout)z0_2.G(R.id.linearLayout_user, value);
                                                    if (linearLayout != null) {
                                                        missingId = R.id.textView_comment;
                                                        // The comment body is cast to NonScrollingTextView
                                                        // rather than a plain TextView; a view of another
                                                        // type under this id fails with ClassCastException
                                                        // instead of the missing-view error.
                                                        final NonScrollingTextView nonScrollingTextView = (NonScrollingTextView)z0_2.G(R.id.textView_comment, value);
                                                        if (nonScrollingTextView != null) {
                                                            missingId = R.id.textView_date;
                                                            final TextView textView = (TextView)z0_2.G(R.id.textView_date, value);
                                                            if (textView != null) {
                                                                missingId = R.id.textView_username;
                                                                final TextView textView2 = (TextView)z0_2.G(R.id.textView_username, value);
                                                                if (textView2 != null) {
                                                                    missingId = R.id.textView_votes;
                                                                    final TextView textView3 = (TextView)z0_2.G(R.id.textView_votes, value);
                                                                    if (textView3 != null) {
                                                                        // Argument order must match the constructor's
                                                                        // parameter list. Several neighbouring parameters
                                                                        // share a type (six MaterialButtons, two
                                                                        // FrameLayouts, three TextViews), so a swap would
                                                                        // still compile and bind the wrong view.
                                                                        return new CommentItemBinding((FrameLayout)value, materialButton, materialButton2, materialButton3, materialButton4, materialButton5, materialButton6, constraintLayout, frameLayout, shapeableImageView, imageView, frameLayout2, linearLayout, nonScrollingTextView, textView, textView2, textView3);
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
            }
        }
        // Reached from any failed check, with missingId still holding the id of that step.
        final String resourceName = value.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    /**
     * Stores the sixteen views as given, then derives the aliases and layoutReplies. It does no
     * null checks, so a direct caller skips the checks that inflate performs.
     */
    public CommentItemBinding(final FrameLayout root, final MaterialButton buttonDropdown, final MaterialButton buttonExpand, final MaterialButton buttonReply, final MaterialButton buttonReport, final MaterialButton buttonVoteDown, final MaterialButton buttonVoteUp, final ConstraintLayout constraintLayout, final FrameLayout frameGradient, final ShapeableImageView imageView, final ImageView imageViewSticky, final FrameLayout layoutLevel, final LinearLayout linearLayoutUser, final NonScrollingTextView textViewComment, final TextView textViewDate, final TextView textViewUsername, final TextView textViewVotes) {
        this.root = root;
        this.buttonDropdown = buttonDropdown;
        this.buttonExpand = buttonExpand;
        this.buttonReply = buttonReply;
        this.buttonReport = buttonReport;
        this.buttonVoteDown = buttonVoteDown;
        this.buttonVoteUp = buttonVoteUp;
        this.constraintLayout = constraintLayout;
        this.frameGradient = frameGradient;
        this.imageView = imageView;
        this.imageViewSticky = imageViewSticky;
        this.layoutLevel = layoutLevel;
        this.linearLayoutUser = linearLayoutUser;
        this.textViewComment = textViewComment;
        this.textViewDate = textViewDate;
        this.textViewUsername = textViewUsername;
        this.textViewVotes = textViewVotes;
        // Both aliases read fields assigned just above, so these lines have to stay after those
        // assignments.
        this.imageViewAvatar = this.imageView;
        this.buttonMenu = this.buttonDropdown;
        // findViewById searches root and its descendants and returns null when nothing matches;
        // nothing here throws if the view is absent.
        this.layoutReplies = root.findViewById(R.id.layout_replies);
    }
    
    @Override
    public final View getRoot() {
        return this.root;
    }
}
