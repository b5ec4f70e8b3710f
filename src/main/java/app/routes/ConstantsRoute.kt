/*
 * Fetches site constants from a remote API and turns them into filter groups, image server records
 * and report types. Each suspend method makes one request through the inherited webClient against
 * the given apiUrl and returns null when the response or its expected container is missing.
 * Otherwise it maps each JSON element into a model. loadFilters appends groups in a fixed order:
 * genres, tags, age restriction, types, format, status and then scanlate status.
 */
package app.routes

import app.display.FilterGroup
import app.display.FilterState
import app.display.GroupMode
import app.models.AppInfo
import app.models.ServerInfo
import content2.BaseSourceApi
import content2.RemoteSource
import content2.SourceWebClient
import json.JsonUtils

class ConstantsRoute(remoteSource: RemoteSource, webClient: SourceWebClient) : BaseSourceApi(remoteSource, webClient) {

    suspend fun loadFilters(
        apiUrl: String
    ): List<FilterGroup>? {
        // One request fetches all seven constant lists. A missing response or "data" object ends
        // the call with null before any group is built.
        val filters = webClient.parseObject(
            "/constants?fields[]=genres&fields[]=tags&fields[]=types&fields[]=scanlateStatus&fields[]=status&fields[]=format&fields[]=ageRestriction",
            apiUrl,
        )?.optJSONObject("data") ?: return null
        val groups = ArrayList<FilterGroup>()
        // Genres, tags, types, format, status and scanlateStatus are read with getJSONArray, so
        // they are treated as required keys, unlike ageRestriction.
        filters.getJSONArray("genres").let { json ->
            groups += FilterGroup(
                title = "Жанры",
                tag = "genres",
                filters = (0 until json.length()).mapNotNull { i ->
                    val obj = json.optJSONObject(i) ?: return@mapNotNull null
                    // Genre and tag filters carry a description in extra and start enabled. The
                    // other groups, except format, leave these at their defaults.
                    FilterState(
                        title = obj.getString("name"),
                        id = obj.getString("id"),
                        values = obj.optJSONArray("site_ids")?.let(JsonUtils::toIntegerArray),
                        extra = obj.optString("dsc").let { if (it == "null" || it.isEmpty()) null else it },
                        enabled = true,
                    )
                },
                type = GroupMode.LIST,
            )
        }
        filters.getJSONArray("tags").let { json ->
            groups += FilterGroup(
                title = "Теги",
                tag = "tags",
                filters = (0 until json.length()).mapNotNull { i ->
                    val obj = json.optJSONObject(i) ?: return@mapNotNull null
                    FilterState(
                        title = obj.getString("name"),
                        id = obj.getString("id"),
                        values = obj.optJSONArray("site_ids")?.let(JsonUtils::toIntegerArray),
                        extra = obj.optString("dsc").let { if (it == "null" || it.isEmpty()) null else it },
                        enabled = true,
                    )
                },
                type = GroupMode.LIST,
            )
        }
        // ageRestriction is optional. When the key is absent, or none of its elements is an
        // object, no age group is added and the remaining groups keep their order.
        filters.optJSONArray("ageRestriction")?.let { json ->
            val items = (0 until json.length()).mapNotNull { i ->
                val obj = json.optJSONObject(i) ?: return@mapNotNull null
                FilterState(
                    title = obj.getString("label"),
                    id = obj.getString("id"),
                    values = obj.optJSONArray("site_ids")?.let(JsonUtils::toIntegerArray),
                )
            }
            if (items.isNotEmpty()) {
                // The group tag "caution" does not match the source key "ageRestriction", so
                // anything matching on tags must use "caution".
                groups += FilterGroup(
                    title = "Возрастной рейтинг",
                    tag = "caution",
                    filters = items,
                    type = GroupMode.SECTION,
                )
            }
        }
        // Unlike age and format, the types group is added even when it has no items.
        filters.getJSONArray("types").let { json ->
            groups += FilterGroup(
                title = "Тип",
                tag = "types",
                filters = (0 until json.length()).mapNotNull {
                    val obj = json.optJSONObject(it) ?: return@mapNotNull null
                    FilterState(
                        title = obj.getString("label"),
                        id = obj.getString("id"),
                        values = obj.optJSONArray("site_ids")?.let(JsonUtils::toIntegerArray),
                    )
                },
                type = GroupMode.SECTION,
            )
        }
        filters.getJSONArray("format").let { json ->
            val items = (0 until json.length()).mapNotNull { i ->
                val obj = json.optJSONObject(i) ?: return@mapNotNull null
                FilterState(
                    title = obj.getString("name"),
                    id = obj.getString("id"),
                    enabled = true,
                    values = obj.optJSONArray("site_ids")?.let(JsonUtils::toIntegerArray),
                )
            }
            // Format items start enabled, but the group is dropped when it would be empty.
            if (items.isNotEmpty()) {
                groups += FilterGroup(
                    title = "Формат выпуска",
                    tag = "format",
                    filters = items,
                    type = GroupMode.SECTION,
                )
            }
        }
        filters.getJSONArray("status").let { json ->
            groups += FilterGroup(
                title = "Статус тайтла",
                tag = "status",
                filters = (0 until json.length()).mapNotNull {
                    val obj = json.optJSONObject(it) ?: return@mapNotNull null
                    FilterState(
                        title = obj.getString("label"),
                        id = obj.getString("id"),
                        values = obj.optJSONArray("site_ids")?.let(JsonUtils::toIntegerArray),
                    )
                },
                type = GroupMode.SECTION,
            )
        }
        filters.getJSONArray("scanlateStatus").let { json ->
            groups += FilterGroup(
                title = "Статус перевода",
                tag = "scanlate_status",
                filters = (0 until json.length()).mapNotNull {
                    val obj = json.optJSONObject(it) ?: return@mapNotNull null
                    FilterState(
                        title = obj.getString("label"),
                        id = obj.getString("id"),
                        values = obj.optJSONArray("site_ids")?.let(JsonUtils::toIntegerArray),
                    )
                },
                type = GroupMode.SECTION,
            )
        }
        return groups.ifEmpty { null }
    }

	suspend fun loadImageServers(
		apiUrl: String,
	): List<ServerInfo>? {
        // Null is returned if the response, its "data" object or the "imageServers" array is
        // missing.
        val servers = webClient.parseObject(
            "/constants?fields[]=imageServers",
            apiUrl,
        )?.optJSONObject("data"
        )?.optJSONArray("imageServers") ?: return null
		// An empty server array yields null rather than an empty list, so callers handle a single
		// no-servers case.
		return if (servers.length() > 0) {
			List(servers.length()) { i ->
				val jo = servers.getJSONObject(i)
				// Each server is built from "id", "url" and "site_ids", with fixed 0 and 0L in the
				// first and last positions. If the site id conversion returns null, an empty array
				// is stored instead.
				ServerInfo(
					0,
					jo.getString("id"),
					jo.getString("url"),
					JsonUtils.toIntegerArray(jo.getJSONArray("site_ids")) ?: emptyArray(),
					0L,
				)
			}
		} else {
			null
		}
	}

	suspend fun loadReportTypes(
		apiUrl: String,
		namespace: String,
	): List<AppInfo>? {
        // The namespace is placed directly into the query string. The two false arguments are
        // passed through to parseArray unchanged.
        val types = webClient.parseArray(
            "/reports/types?namespaces[]=$namespace",
            apiUrl,
            false,
            false,
        ) ?: return null
		return if (types.length() > 0) {
			List(types.length()) { i ->
				val jo = types.getJSONObject(i)
				// metadata may be absent. In that case comment_required falls back to false and
				// the description to null.
				val metadata = jo.optJSONObject("metadata")
				// Report types keep the server's "order" value as given, and the list is built in
				// array order without sorting.
				AppInfo(
					jo.getLong("id"),
					jo.getString("name"),
					jo.getString("label"),
					emptyArray<String>(),
					metadata?.optBoolean("comment_required") ?: false,
					metadata?.let { JsonUtils.optNullableString("description", it) },
					JsonUtils.toStringArray(jo.getJSONArray("namespaces")) ?: emptyArray(),
					jo.getInt("order"),
					0L,
				)
			}.ifEmpty { null }
		} else {
			null
		}
	}
}
