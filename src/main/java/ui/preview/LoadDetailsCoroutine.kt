/*
 * Builds the preview screen for one media entry by fetching it through the view model's
 * repository, storing it on the view model and publishing screen states. It first sets message or
 * branch states for restricted, unavailable or licensed content, then assembles the details list
 * from the media fields. Finally it runs three follow-up loads one after another, in an order
 * chosen by the target comment and the login state. All shared state lives on the passed view
 * model, which the run call reads and writes throughout.
 */
package ui.preview

import comment.item.BranchItem
import cc.n0_2
import app.ui.launchInViewModelScope
import ru.zenvavo.client.model.filter.IndependentFilter
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.mangalib.lite.R
import wg.PreviewItem

class LoadDetailsCoroutine(private val viewModel: PreviewViewModel) {
  suspend fun run() {
    if (viewModel.listsSettings.isEnabled()) {
      val userLists = viewModel.userLists
      val cachedLists = userLists.repository.cache.items()
      // User lists are loaded only when the lists feature is enabled, the cache has no items and
      // the user is not logged in.
      if (cachedLists.isNullOrEmpty() && !viewModel.isLoggedIn()) userLists.repository.load(false)
    }
    // A null result ends the run before any view model state is touched.
    var media = viewModel.mediaRepository.getMedia(viewModel.mediaKey, viewModel.isLoggedIn()) ?: return
    viewModel.mediaKey.updateId(media.id)
    viewModel.mediaHolder.set(media)
    // Stays null when no entry's code matches the media's access level.
    viewModel.accessLevel = PreviewViewModel.AccessLevel.entries.firstOrNull { it.code == media.accessLevel }
    val mediaId = media.id
    // Launched in the view model scope and not awaited, so it runs alongside the rest of this
    // method.
    if (viewModel.isLoggedIn()) viewModel.launchInViewModelScope(n0_2.b) { viewModel.loadAdditional(mediaId) }
    when {
      viewModel.isRestricted() -> {
        viewModel.teamItemsState.value = null
        viewModel.itemsState.value = arrayListOf(PreviewItem.Message(null, R.string.content_is_not_supported_desc2))
      }
      !viewModel.isAvailable() -> {
        // A positive licence status wins over the access check, so a licensed entry shows the
        // licensed text even for users who could log in.
        val textId = when {
          media.licenseStatus > 0 -> R.string.media_licensed
          viewModel.hasAccess(PreviewViewModel.AccessLevel.AUTHORIZED) -> R.string.login_to_see_content
          else -> R.string.media_licensed2
        }
        viewModel.teamItemsState.value = null
        viewModel.itemsState.value = arrayListOf(PreviewItem.Message(null, textId))
      }
    }
    if (media.licenseStatus > 0) viewModel.branchesState.value = arrayListOf(BranchItem.Licensed)
    val itemsList = ArrayList<Any>()
    val infoItems = ArrayList<Any>()
    val mediaType = media.type
    if (mediaType != null) infoItems.add(DetailsItem.InfoEntry("\u0422\u0438\u043F", mediaType, false))
    val status = media.status
    // One merged entry is shown when status and translation status have the same name; otherwise
    // each present one gets its own entry.
    if (status != null && status.name == media.translationStatus?.name) infoItems.add(DetailsItem.InfoEntry("\u0421\u0442\u0430\u0442\u0443\u0441 / \u043F\u0435\u0440\u0435\u0432\u043E\u0434", status, false))
    else {
      if (status != null) infoItems.add(DetailsItem.InfoEntry("\u0421\u0442\u0430\u0442\u0443\u0441", status, false))
      val translate = media.translationStatus
      if (translate != null) infoItems.add(DetailsItem.InfoEntry("\u041F\u0435\u0440\u0435\u0432\u043E\u0434", translate, false))
    }
    val releaseYear = media.releaseYear
    if (!releaseYear.isNullOrEmpty()) infoItems.add(DetailsItem.InfoEntry("\u0413\u043E\u0434 \u0432\u044B\u0445\u043E\u0434\u0430", IndependentFilter(releaseYear), false))
    val views = media.views
    if (views != null) infoItems.add(DetailsItem.InfoEntry("\u041F\u0440\u043E\u0441\u043C\u043E\u0442\u0440\u044B", IndependentFilter(views), false))
    if (infoItems.isNotEmpty()) itemsList.add(DetailsItem.InfoBlock(infoItems))
    // True only with exactly one author and one artist sharing an id; then the author entry
    // carries the combined role and the artist entry is left out.
    var isSingleRole = false
    val authors = media.authors
    if (authors != null && authors.size == 1) {
      val artists = media.artists
      if (artists != null && artists.size == 1) isSingleRole = authors.first().id == artists.first().id
    }

    // Absent roles drop out, keeping the order author, artist, publisher.
    val persons = listOfNotNull(when {
      !media.authors.isNullOrEmpty() -> DetailsItem.PersonsEntry(media.authors, if (isSingleRole) PreviewViewModel.PersonRole.AUTHOR_AND_ARTIST else PreviewViewModel.PersonRole.AUTHOR)
      else -> null
    }, when {
      !isSingleRole && !media.artists.isNullOrEmpty() -> DetailsItem.PersonsEntry(media.artists, PreviewViewModel.PersonRole.ARTIST)
      else -> null
    }, when {
      !media.publishers.isNullOrEmpty() -> DetailsItem.PersonsEntry(media.publishers, PreviewViewModel.PersonRole.PUBLISHER)
      else -> null
    })
    if (persons.isNotEmpty()) itemsList.add(DetailsItem.Section(null, persons, true))
    val filters = ArrayList<IndependentFilter>()
    media.genres?.let { filters.addAll(it) }
    media.tags?.let { filters.addAll(it) }
    val rating = media.rating
    val rating18 = media.ageRating
    // No genres and no tags give null instead of an empty array.
    val toArray = if (filters.isEmpty()) null else filters.toTypedArray()
    itemsList.add(DetailsItem.Description(rating, rating18, toArray))
    if (!media.relatedPersons.isNullOrEmpty()) itemsList.add(DetailsItem.PersonsBlock(media.relatedPersons))
    val translators = media.teams
    if (!translators.isNullOrEmpty()) itemsList.add(DetailsItem.Section("\u041F\u0435\u0440\u0435\u0432\u043E\u0434\u0447\u0438\u043A\u0438", translators.map { DetailsItem.TeamEntry(it) }, true))
    itemsList.add(DetailsItem.Footer)
    viewModel.detailsState.value = itemsList
    // One placeholder per team, only when there are two or more teams and the content itself is
    // shown.
    if (media.teams != null && media.teams.size > 1 && !viewModel.isRestricted() && viewModel.isAvailable()) viewModel.teamItemsState.value = List(media.teams.size) { PreviewItem.Placeholder(null, true) }
    // Follow-up loads run by key order; the order depends on the target comment and login state
    val asyncActions = HashMap<Int, suspend () -> Unit>(3)
    val targetComment = viewModel.comment
    val commentList = if (viewModel.isLoggedIn() || targetComment != null) 1 else 0
    asyncActions[commentList] = {
      viewModel.loadExtraDetails(media)
    }
    // Traced: a target comment gives comment search 0, extra details 1, media extras 2; logged in
    // without one gives media extras 0, extra details 1, comments 2; otherwise extra details 0,
    // media extras 1, comments 2.
    asyncActions[if (targetComment != null) 2 else if (viewModel.isLoggedIn()) 0 else 1] = {
      viewModel.loadMediaExtras(media)
    }
    asyncActions[if (targetComment != null) 0 else 2] = {
      val comment = viewModel.comment
      if (comment != null) {
        viewModel.commentsDelegate.startSearch(
          media.id,
          comment.id,
          media.slug,
          viewModel.popupOption.state().get().commentsSort
        )
      } else viewModel.updateCommentsLoading(false)
    }
    // Every case fills keys 0 to 2 once, and each suspend action finishes before the next key
    // starts.
    for (i in 0 until asyncActions.size) {
      asyncActions[i]?.invoke()
    }
  }
}
