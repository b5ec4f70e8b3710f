package favourites;

import ru.zenvavo.client.model.team.Team;
import ru.zenvavo.ui.preview.person.ExtendedPerson;

/**
 * openRelated identifies its target by slug, numeric id and type together.
 */
public interface PreviewActions {
    void onTeamClick(Team team);

    void onRetry();

    void onPersonClick(ExtendedPerson person);

    void openRelated(String relatedSlug, long relatedId, String relatedType);

    /** The FAQ button of a favourites list. */
    void onClickFavourites();

    /** A team row: opens the team. */
    default void onClickItem(Team team) {
        onTeamClick(team);
    }

    /** A team row's delete button: the team leaves the favourites. */
    default void onClickTime(Team team) {
        openRelated("team", team.id, team.name);
    }
}
