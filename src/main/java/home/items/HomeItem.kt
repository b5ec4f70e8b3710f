/*
 * Defines the closed set of entry types that make up the home feed, plus a parser that turns a
 * JSON object into Media. Each variant overrides equals and hashCode over its own fields, so two
 * separately built entries with the same content compare equal. Several variants nest SectionData
 * lists, and their equality then depends on SectionData's own equals.
 */
package home.items

import app.adapter.LoadingStateItem
import json.JsonUtils
import media.ChapterItem
import home.SectionData
import org.json.JSONObject
import ru.zenvavo.client.model.media.Media

sealed interface HomeItem {

    /**
     * A list of sections plus a flag saying whether more can be loaded; both fields take part in
     * equality.
     */
    class GroupedItems(
        val groups: List<SectionData<HomeItem>>,
        val hasMore: Boolean,
    ) : HomeItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GroupedItems) return false

            if (groups != other.groups) return false
            if (hasMore != other.hasMore) return false

            return true
        }

        override fun hashCode(): Int {
            var result = groups.hashCode()
            result = 31 * result + hasMore.hashCode()
            return result
        }
    }

    /**
     * The first LoadingStateItem argument is fixed to false; only triggerUpdates can be chosen by
     * the caller.
     */
    class LoadingItem(triggerUpdates: Boolean = false) : LoadingStateItem(false, triggerUpdates), HomeItem

    /**
     * Both fields have defaults, so an entry with no media and not selected can be built with no
     * arguments.
     */
    open class MediaItem2(val media: Media? = null, val selected: Boolean = false) : HomeItem {

        companion object MediaParser {
            /**
             * Each field is read with a get call, so a missing key or a wrong type throws inside
             * runCatching. The error's stack trace is printed and null is returned, so one bad
             * JSON entry yields null rather than an exception. The cover comes from the nested
             * "default" key and the type from the nested "label" key.
             */
            fun parse(json: JSONObject): Media? {
                return runCatching {
                    val id = json.getLong("id")
                    val name = JsonUtils.readName(json)
                    val cover = json.getJSONObject("cover").getString("default")
                    val url = json.getString("slug_url")
                    val type = json.getJSONObject("type").getString("label")
                    val model = json.getString("model")
                    val site = json.getString("site")


                    Media(name, cover, url, "", type, model, site, id)
                }.onFailure(Throwable::printStackTrace).getOrNull()
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MediaItem2) return false

            if (media != other.media) return false
            if (selected != other.selected) return false

            return true
        }

        override fun hashCode(): Int {
            // A null media hashes as 0 before the selected flag is mixed in.
            var result = media?.hashCode() ?: 0
            result = 31 * result + selected.hashCode()
            return result
        }
    }


    /**
     * The item here is media.ChapterItem, the imported class, not home.items.ChapterItem.
     */
    class ItemWithFlag(val item: ChapterItem?, val enabled: Boolean) : HomeItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemWithFlag) return false

            if (item != other.item) return false
            if (enabled != other.enabled) return false

            return true
        }

        override fun hashCode(): Int {
            var result = item?.hashCode() ?: 0
            result = 31 * result + enabled.hashCode()
            return result
        }
    }

    /**
     * The section holds ItemWithFlag entries and is paired with a hasMore flag.
     */
    class PointsItem(val items: SectionData<ItemWithFlag>, val hasMore: Boolean) : HomeItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PointsItem) return false

            if (items != other.items) return false
            if (hasMore != other.hasMore) return false

            return true
        }

        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + hasMore.hashCode()
            return result
        }

    }

    class WeeklyTopUsersItem(val items: SectionData<WeeklyTopUserItem>) : HomeItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WeeklyTopUsersItem) return false

            if (items != other.items) return false

            return true
        }

        override fun hashCode(): Int {
            return items.hashCode()
        }
    }

    class VersionItem(val version: String) : HomeItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VersionItem) return false

            if (version != other.version) return false

            return true
        }

        override fun hashCode(): Int {
            return version.hashCode()
        }
    }

    /**
     * Holds a section of generic HomeItem entries plus a hasMore flag.
     */
    class UsersItem(val items: SectionData<HomeItem>, val hasMore: Boolean) : HomeItem {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UsersItem) return false

            if (items != other.items) return false
            if (hasMore != other.hasMore) return false

            return true
        }

        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + hasMore.hashCode()
            return result
        }
    }

    /**
     * The title is a fixed string, so every SectionHeader equals every other and all share one
     * hash.
     */
    class SectionHeader : HomeItem {
        val title = "Последние обновления"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectionHeader) return false

            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }
    }
}
