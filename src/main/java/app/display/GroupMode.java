/*
 * Enumerates four grouping modes: LIST, SECTION, AMOUNT and YEAR.
 */
package app.display;

public enum GroupMode {
    LIST,
    SECTION,
    AMOUNT,
    YEAR
}
