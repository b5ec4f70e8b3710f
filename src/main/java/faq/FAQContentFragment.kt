/*
 * Shows one FAQ article, chosen by the "articleSlug" argument, inside a parent fragment. On view
 * creation it asks the parent-scoped view model to load that slug, builds a rich-text formatter,
 * and collects the article flow. Each matching emission renders the body, title and vote controls.
 * updateVotes repaints the vote score and buttons, is also called by the vote listeners, and needs
 * the view binding to exist.
 */
package faq

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import app.listener.ClickListener
import app.ui.BaseFragment
import app.ui.binding.FragmentFaqContentBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import filter.DelegateClickListener
import richtext.RichTextFormatter
import ru.zenvavo.client.model.media.VoteData
import ru.mangalib.lite.R

class FAQContentFragment : BaseFragment<FragmentFaqContentBinding>() {

    /**
     * Owned by the parent fragment, so every article fragment under that parent shares one view
     * model and one article flow, which is why the collector below filters by slug.
     */
    val viewModel: FaqViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Read lazily on first use; throws if the fragment has no arguments or lacks this key.
     */
    private val articleSlug: String by lazy {
        requireArguments().getString("articleSlug")!!
    }

    /**
     * Built in onBindingCreated and cleared in onDestroyView, so it is null whenever no view
     * exists.
     */
    internal var formattingConfig: RichTextFormatter? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFaqContentBinding = FragmentFaqContentBinding.bind(
                inflater.inflate(R.layout.fragment_faq_content, container, false)
            )

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        viewModel.loadArticle(articleSlug)
        formattingConfig = RichTextFormatter(requireContext()).apply {
            deferredMode = false
            listDepth = DEFAULT_INDEX
            nested = true
            imagesEnabled = true
            // Embeds are off for slugs listed in presetSlugs and on for all other articles.
            embedsEnabled = FaqViewModel.presetSlugs.contains(articleSlug).not()
        }

        with(binding!!) {
            linearLayout.visibility = View.INVISIBLE

            val horizontalPadding = ViewEffects.dpToPxInt(16)
            formattingView.horizontalPadding = horizontalPadding
            formattingView.lineSpacing = ViewEffects.dpToPx(4f)
            formattingView.galleryType = 1

            ViewEffects.bindEnabledAnimated(
                buttonVoteUp, viewModel.likeInProgress, viewLifecycleOwner, 0.5f,
            )
            ViewEffects.bindEnabledAnimated(
                buttonVoteDown, viewModel.dislikeInProgress, viewLifecycleOwner, 0.5f,
            )
        }

        val articleFlow = viewModel.articleFlow
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collects while the view lifecycle is at least CREATED, so updates still apply when
            // the fragment is stopped; it ends when the view is destroyed, and each new view
            // starts its own collector.
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                articleFlow.collect { articleInfo ->
                    // Only react to the article shown by this fragment
                    if (articleInfo != null && articleInfo.text == articleSlug) {
                        with(binding!!) {
                            // Render rich content
                            articleInfo.json?.let { json ->
                                formattingView.removeAllViews()
                                formattingView.post(ContentRunnable(this@FAQContentFragment, json, articleInfo, this, 2))
                            }

                            textViewTitle.text = articleInfo.title

                            updateVotes(articleInfo.vote)

                            // Listeners are replaced on every emission so they carry the latest
                            // article.
                            buttonVoteUp.setOnClickListener(DelegateClickListener(this@FAQContentFragment, 3, articleInfo))
                            buttonVoteDown.setOnClickListener(
                                ClickListener(this@FAQContentFragment, 6, articleInfo)
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * The score is upvotes minus downvotes: 5 up and 7 down gives -2, drawn in the red colour,
     * while 0 uses the secondary text colour. userVote 1 highlights the up button, 0 the down
     * button, and any other value leaves both neutral.
     */
    fun updateVotes(votes: VoteData) {
        val vote = votes.userVote
        val voteCount = votes.upvotes - votes.downvotes

        val accentSuccess = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.green)
        val accentError = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.red)

        with(binding!!) {
            textViewVotes.text = voteCount.toString()
            textViewVotes.setTextColor(
                when {
                    voteCount > 0 -> accentSuccess
                    voteCount < 0 -> accentError
                    else -> ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
                }
            )

            buttonVoteUp.setTextColor(
                if (vote == 1) accentSuccess else ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
            )
            // withAlpha(20) out of 255 gives only a faint accent tint behind the selected button.
            buttonVoteUp.backgroundTintList = if (vote == 1) ColorStateList.valueOf(accentSuccess)
                .withAlpha(20) else ColorStateList.valueOf(Color.TRANSPARENT)

            buttonVoteDown.setTextColor(
                if (vote == 0) accentError else ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColorSecondary)
            )
            buttonVoteDown.backgroundTintList = if (vote == 0) ColorStateList.valueOf(accentError)
                .withAlpha(20) else ColorStateList.valueOf(Color.TRANSPARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the formatter, which holds the context it was built with, so it does not outlive
        // the view.
        formattingConfig = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
