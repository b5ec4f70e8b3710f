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
}
