/*
 * Callbacks for a changed filter field value and for a changed title string.
 */
package filter;

import app.catalog.item.FilterItem;

public interface ValueListener {
    void onFieldChanged(FilterItem filterItem, String changedValue);

    void onTitleChanged(String newTitle);
}
