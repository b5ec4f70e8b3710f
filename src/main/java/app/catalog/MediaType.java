/*
 * Media sections, each with a string resource for its label, an API type and a type id string.
 */
package app.catalog;

import ru.mangalib.lite.R;

public enum MediaType {
    MANGA(R.string.manga, "manga", "1"),
    NOVELS(R.string.novels, "manga", "3"),
    ANIME(R.string.anime, "anime", "5"),
    SLASH(R.string.slash, "manga", "2"),
    HENTAI(R.string.hentai, "manga", "4");

    public final int labelRes;
    public final String typeId;
    public final String apiType;

    /**
     * Arguments come as label, apiType, typeId, so MANGA gets apiType "manga" and typeId "1".
     */
    MediaType(int labelRes, String apiType, String typeId) {
        this.labelRes = labelRes;
        this.apiType = apiType;
        this.typeId = typeId;
    }
}
