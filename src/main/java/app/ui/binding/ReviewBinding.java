package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * The single review screen (fragment_review); ReviewFragment finds the views and builds it.
 */
public final class ReviewBinding implements ViewBinding {

    public final CoordinatorLayout root;

    public final AppBarLayout appbar;

    public final MaterialButton buttonComments;

    public final MaterialButton buttonEdit;

    public final MaterialButton buttonReport;

    public final MaterialButton buttonViews;

    public final MaterialButton buttonVoteDown;

    public final MaterialButton buttonVoteUp;

    public final ConstraintLayout constraintLayout;

    public final ImageView imageViewBackground;

    public final ImageView imageViewEvaluation;

    public final ConstraintLayout layoutBottom;

    public final CircularProgressIndicator progressBar;

    public final RecyclerView recyclerView;

    public final TextView textViewAuthor;

    public final TextView textViewDate;

    public final TextView textViewEvaluation;

    public final TextView textViewRelated;

    public final TextView textViewType;

    public final TextView textViewVotesDown;

    public final TextView textViewVotesUp;

    public final MaterialToolbar toolbar;

    public ReviewBinding(CoordinatorLayout root,
                         AppBarLayout appbar,
                         MaterialButton buttonComments,
                         MaterialButton buttonEdit,
                         MaterialButton buttonReport,
                         MaterialButton buttonViews,
                         MaterialButton buttonVoteDown,
                         MaterialButton buttonVoteUp,
                         ConstraintLayout constraintLayout,
                         ImageView imageViewBackground,
                         ImageView imageViewEvaluation,
                         ConstraintLayout layoutBottom,
                         CircularProgressIndicator progressBar,
                         RecyclerView recyclerView,
                         TextView textViewAuthor,
                         TextView textViewDate,
                         TextView textViewEvaluation,
                         TextView textViewRelated,
                         TextView textViewType,
                         TextView textViewVotesDown,
                         TextView textViewVotesUp,
                         MaterialToolbar toolbar) {
        this.root = root;
        this.appbar = appbar;
        this.buttonComments = buttonComments;
        this.buttonEdit = buttonEdit;
        this.buttonReport = buttonReport;
        this.buttonViews = buttonViews;
        this.buttonVoteDown = buttonVoteDown;
        this.buttonVoteUp = buttonVoteUp;
        this.constraintLayout = constraintLayout;
        this.imageViewBackground = imageViewBackground;
        this.imageViewEvaluation = imageViewEvaluation;
        this.layoutBottom = layoutBottom;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.textViewAuthor = textViewAuthor;
        this.textViewDate = textViewDate;
        this.textViewEvaluation = textViewEvaluation;
        this.textViewRelated = textViewRelated;
        this.textViewType = textViewType;
        this.textViewVotesDown = textViewVotesDown;
        this.textViewVotesUp = textViewVotesUp;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
