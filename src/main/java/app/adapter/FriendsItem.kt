/*
 * Models the rows of a friends list as a closed set: Friend rows carry a user, display data,
 * selection state and position, a Label row holds text, and Placeholder and Footer are single
 * shared markers. Friend and Label compare by value, so two separately built rows with equal
 * fields are equal, while the two objects compare only by identity.
 */
package app.adapter

import ru.zenvavo.client.model.user.LibUser

sealed interface FriendsItem {
    /**
     * Both equals and hashCode read the mutable checked and position fields, so changing either
     * one changes how the row compares and hashes.
     */
    class Friend(
        val userId: Long,
        val user: LibUser,
        val name: String?,
        val avatarUrl: String?,
        var checked: Boolean,
        val enabled: Boolean,
        var position: Int,
    ) : FriendsItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Friend
            if (userId != other.userId) return false
            if (user != other.user) return false
            if (name != other.name) return false
            if (avatarUrl != other.avatarUrl) return false
            if (checked != other.checked) return false
            if (enabled != other.enabled) return false
            return position == other.position
        }

        override fun hashCode(): Int {
            var result = userId.hashCode()
            result = 31 * result + user.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (avatarUrl?.hashCode() ?: 0)
            result = 31 * result + checked.hashCode()
            result = 31 * result + enabled.hashCode()
            result = 31 * result + position
            return result
        }
    }

    /**
     * With no argument the label shows the built-in default text, and two labels are equal only
     * when their text matches.
     */
    class Label(val text: String = "Здесь пока никого нет") : FriendsItem {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Label
            if (text != other.text) return false
            return true
        }

        override fun hashCode(): Int = text.hashCode()
    }

    /**
     * Equality is by identity, and the inherited identity hashCode stays consistent with it.
     */
    object Placeholder : FriendsItem {
        override fun equals(other: Any?): Boolean = other === Placeholder
    }

    object Footer : FriendsItem {
        override fun equals(other: Any?): Boolean = other === Footer
    }
}
