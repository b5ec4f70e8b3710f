/*
 * Binds the item_preview_media card: an image, title, type and media-type texts, and a votes row
 * with up and down buttons and a count, under a MaterialCardView root. inflate builds the tree
 * detached, checks eight ids in a fixed order and hands the views to the constructor. The
 * constructor adds three aliases named after the layout ids. getRoot returns the card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.internal.measurement.z0_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

import ru.mangalib.lite.R;

public final class PreviewMediaBinding implements ViewBinding {
    public final MaterialCardView root;
    public final MaterialButton voteDownButton;
    public final MaterialButton voteUpButton;
    public final ShapeableImageView imageView;
    public final LinearLayout votesLayout;
    public final MaterialTextView mediaTypeText;
    public final MaterialTextView titleText;
    public final MaterialTextView typeText;
    public final MaterialTextView votesText;

    /**
     * Same object as voteDownButton.
     */
    public final MaterialButton buttonVoteDown;

    /**
     * Same object as voteUpButton.
     */
    public final MaterialButton buttonVoteUp;

    /**
     * Same object as votesLayout.
     */
    public final LinearLayout linearLayoutVotes;

    public static PreviewMediaBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        final View value = inflater.inflate(R.layout.item_preview_media, parent, false);
        // id of the view currently looked up, reported when it is missing
        int missingId = R.id.button_voteDown;
        // Each step sets missingId before its check, so a failure names the first id whose result
        // was null. For example, with both vote buttons and imageView found but linearLayout_votes
        // null, the message names linearLayout_votes and the four text views are never checked.
        final MaterialButton materialButton = (MaterialButton)z0_2.G(R.id.button_voteDown, value);
        if (materialButton != null) {
            missingId = R.id.button_voteUp;
            final MaterialButton materialButton2 = (MaterialButton)z0_2.G(R.id.button_voteUp, value);
            if (materialButton2 != null) {
                missingId = R.id.imageView;
                final ShapeableImageView shapeableImageView = (ShapeableImageView)z0_2.G(R.id.imageView, value);
                if (shapeableImageView != null) {
                    missingId = R.id.linearLayout_votes;
                    final LinearLayout linearLayout = (LinearLayout)z0_2.G(R.id.linearLayout_votes, value);
                    if (linearLayout != null) {
                        missingId = R.id.textView_mediaType;
                        // All four texts are cast to MaterialTextView; a plain TextView under
                        // these ids would throw ClassCastException rather than the missing-view
                        // message.
                        final MaterialTextView materialTextView = (MaterialTextView)z0_2.G(R.id.textView_mediaType, value);
                        if (materialTextView != null) {
                            missingId = R.id.textView_title;
                            final MaterialTextView materialTextView2 = (MaterialTextView)z0_2.G(R.id.textView_title, value);
                            if (materialTextView2 != null) {
                                missingId = R.id.textView_type;
                                final MaterialTextView materialTextView3 = (MaterialTextView)z0_2.G(R.id.textView_type, value);
                                if (materialTextView3 != null) {
                                    missingId = R.id.textView_votes;
                                    final MaterialTextView materialTextView4 = (MaterialTextView)z0_2.G(R.id.textView_votes, value);
                                    if (materialTextView4 != null) {
                                        // The four MaterialTextViews go in as mediaType, title,
                                        // type and votes, matching the constructor. They share a
                                        // type, so a reorder would compile and bind the wrong
                                        // text.
                                        return new PreviewMediaBinding((MaterialCardView)value, materialButton, materialButton2, shapeableImageView, linearLayout, materialTextView, materialTextView2, materialTextView3, materialTextView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of missingId for the message.
        final String resourceName = value.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Stores the root and the eight views with no checks of its own, then sets the aliases from
     * fields already assigned.
     */
    public PreviewMediaBinding(final MaterialCardView root, final MaterialButton voteDownButton, final MaterialButton voteUpButton, final ShapeableImageView imageView, final LinearLayout votesLayout, final MaterialTextView mediaTypeText, final MaterialTextView titleText, final MaterialTextView typeText, final MaterialTextView votesText) {
        this.root = root;
        this.voteDownButton = voteDownButton;
        this.voteUpButton = voteUpButton;
        this.imageView = imageView;
        this.votesLayout = votesLayout;
        this.mediaTypeText = mediaTypeText;
        this.titleText = titleText;
        this.typeText = typeText;
        this.votesText = votesText;
        this.buttonVoteDown = this.voteDownButton;
        this.buttonVoteUp = this.voteUpButton;
        this.linearLayoutVotes = this.votesLayout;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
