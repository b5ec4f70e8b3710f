/*
 * Stores a downloaded chapter as a JSON record and converts it to and from the shared Chapter
 * model. toJson writes the record, and the JSON constructor reads it back, building branches with
 * the stored format version. The init block then marks every branch local and clears its error,
 * whichever constructor ran.
 */
package ru.zenvavo.client.storage.model

import app.client.JsonConvertible
import org.json.JSONArray
import org.json.JSONObject
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.client.model.media.manga.Chapter
import json.JsonUtils

open class LocalChapter(

    val id: Long = 0L,
    val volume: String = "",
    val number: String = "",
    val name: String? = null,
    val itemNumber: Int = 0,
    var branches: List<Branch>? = null,
    val totalBranchesSize: Int = 0,
    var error: String? = null

) : JsonConvertible {

    /**
     * The Branch objects are the caller's own instances, so this change shows up wherever those
     * branches are also referenced.
     */
    init {
        branches?.forEach { branch ->
            branch.error = null
            branch.local = true
        }
    }

    /**
     * itemNumber comes from the argument, not from the stored "itemNumber" key. "error" and
     * "branches" are optional, while the other keys are read with throwing getters.
     */
    constructor(jsonObject: JSONObject, itemNumber: Int, version: Int) : this(
            jsonObject.getLong("id"),
            jsonObject.getString("volume"),
            jsonObject.getString("number"),
            jsonObject.getString("name"),
            itemNumber, branchesFrom(jsonObject.optJSONArray("branches"), version),
            jsonObject.getInt("totalBranchesSize"),
            JsonUtils.optStringOrNull("error", jsonObject)
        )

    override fun toJson(): JSONObject {

        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("volume", volume)
        jsonObject.put("number", number)
        jsonObject.put("name", name)
        jsonObject.put("itemNumber", itemNumber)
        val jsonArray = JSONArray()
        branches?.forEach { branch ->
            jsonArray.put(branch.toJson())
        }
        // A null branch list is written as an empty array, which branchesFrom reads back as null.
        jsonObject.put("branches", jsonArray)
        jsonObject.put("totalBranchesSize", totalBranchesSize)
        jsonObject.put("error", error)

        return jsonObject
    }

    fun toChapter(): Chapter {
        // withBranches is true only for more than one branch: a totalBranchesSize of 2 gives true,
        // while 1 or 0 gives false.
        return Chapter(id, volume, number, name ?: "", itemNumber, branches, local = true, withBranches = totalBranchesSize > 1, error = error)
    }

    companion object {

        fun fromChapter(chapter: Chapter): LocalChapter {
            // Keeps only the branch count, not the branches or the error, so a record made here
            // has null branches.
            return LocalChapter(chapter.id, chapter.volume, chapter.number, chapter.name, chapter.itemNumber, null, chapter.branches?.size ?: 0)
        }

        // A missing or empty array gives null
        private fun branchesFrom(jsonArray: JSONArray?, version: Int): List<Branch>? {
            return if (jsonArray == null) null
            else (0 until (jsonArray.length().takeIf { it > 0 } ?: return null))
                .mapTo(ArrayList(jsonArray.length())) { Branch(jsonArray.getJSONObject(it), version) }
        }

    }

}
