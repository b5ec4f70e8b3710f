/*
 * Lists three content kinds, each with a lowercase string label.
 */
package content2;

public enum ContentType {
    MANGA("manga"),
    RANOBE("ranobe"),
    ANIME("anime");

    public final String label;

    ContentType(String str) {
        this.label = str;
    }
}
