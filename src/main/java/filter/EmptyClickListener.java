/*
 * Dialog button listener whose onClick does nothing, used where the button should only close the
 * dialog.
 */
package filter;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
