/*
 * Carries a user together with a text message, or, in its two point subclasses, an amount and
 * point details for a loss or a gain.
 */
package app.hilt2;

import ru.zenvavo.client.model.user.LibUser;
import ru.zenvavo.client.model.user.PointInfo;

public class UserNotice {

    public final LibUser user;
    public final String message;

    // Not meant to be called.
    public UserNotice() {
        // Throwing null raises a NullPointerException at once, so this constructor never yields an
        // instance.
        throw null;
    }

    public UserNotice(LibUser user, String message) {
        this.user = user;
        this.message = message;
    }

    public static final class PointsLoss extends UserNotice {
        public final int amount;
        public final PointInfo pointInfo;

        public PointsLoss(LibUser user, int amount, PointInfo pointInfo) {
            // The message is always null for point notices; amount and pointInfo carry their
            // content.
            super(user, null);
            this.amount = amount;
            this.pointInfo = pointInfo;
        }
    }

    public static final class PointsGain extends UserNotice {
        public final int amount;
        public final PointInfo pointInfo;

        public PointsGain(LibUser user, int amount, PointInfo pointInfo) {
            super(user, null);
            this.amount = amount;
            this.pointInfo = pointInfo;
        }
    }
}
