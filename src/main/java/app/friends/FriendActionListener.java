/*
 * Callbacks for actions on friend entries; each one except the click also passes a long id along
 * with the LibUser.
 */
package app.friends;

import ru.zenvavo.client.model.user.LibUser;

public interface FriendActionListener {
    void onFriendAccepted(long id, LibUser libUser);

    void onFriendClicked(LibUser libUser);

    void onFriendRemoved(long id, LibUser libUser);

    void onRequestCancelled(long id, LibUser libUser);

    void onRequestDeclined(long id, LibUser libUser);
}
