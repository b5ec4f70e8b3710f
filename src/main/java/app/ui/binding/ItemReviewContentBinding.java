/*
 * Inflates item_review_content and returns a binding for its LinearLayout root, title TextView and
 * FormattingView in one step, since no separate bind method exists. The new view is never attached
 * to parent; callers add getRoot() themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.mangalib.lite.R;
import ru.zenvavo.ui.widgets.FormattingView;

/**
 * Binding for R.layout.item_review_content: the review's title above its rich-text body.
 */
public final class ItemReviewContentBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final TextView textViewTitle;

    public final FormattingView formattingView;

    public ItemReviewContentBinding(LinearLayout rootView, TextView textViewTitle, FormattingView formattingView) {
        this.rootView = rootView;
        this.textViewTitle = textViewTitle;
        this.formattingView = formattingView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passing false keeps the view detached, with parent used only for layout parameters. The
     * title is looked up first, then formattingView.
     */
    public static ItemReviewContentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_review_content, parent, false);
        int id = R.id.textView_title;
        TextView textViewTitle = ViewBindings.findChildViewById(view, id);
        if (textViewTitle != null) {
            id = R.id.formattingView;
            FormattingView formattingView = ViewBindings.findChildViewById(view, id);
            if (formattingView != null) {
                return new ItemReviewContentBinding((LinearLayout) view, textViewTitle, formattingView);
            }
        }
        // id names the lookup that failed: the title id if the title is missing, otherwise the
        // formattingView id.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
