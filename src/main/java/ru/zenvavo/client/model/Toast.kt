/*
 * Models a toast with an integer type and text, sent as a ViewEvent and built from a server JSON
 * object or from fixed defaults. Inside a Parcel the type travels as its name, converted both ways
 * by ParsingUtils. The init check rejects type 0 however the object was built.
 */
package ru.zenvavo.client.model

import android.os.Parcel
import android.os.Parcelable

import app.model.sort.ParsingUtils
import events.ViewEvent

import org.json.JSONArray
import org.json.JSONObject

class Toast(
    @JvmField
    val type: Int,
    val message: String,
) : Parcelable, ViewEvent {

    init {
        // type is the ToastType ordinal plus one (see ParsingUtils.toastTypeName); 0 stands for null
        if (type == 0) throw NullPointerException("type")
    }

    /**
     * Because the init check runs on every construction, createFromParcel and fromJson throw
     * whenever toastTypeFromName yields 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ParsingUtils.toastTypeName(type))
        dest.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<Toast> {
        override fun createFromParcel(parcel: Parcel) = Toast(
            type = ParsingUtils.toastTypeFromName(parcel.readString().toString()),
            message = parcel.readString().toString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<Toast>(size)

        /**
         * org.json throws JSONException if "message" or "type" is missing. A non-array message,
         * such as a number, is taken as its text form. The type name is upper-cased before the
         * lookup, so any letter case in the JSON reaches it in upper case.
         */
        fun fromJson(jsonObject: JSONObject): Toast {
            var message: String = ""

            when (val rawMessage = jsonObject.get("message")) {
                is JSONArray -> {
                    // Array messages are joined with blank lines between them
                    List(rawMessage.length()) { rawMessage.getString(it) }.let {
                        // The separator is added after each element except the last, so three
                        // strings get two separators. An empty array leaves message as the empty
                        // string.
                        for (i in it.indices) {
                            message = ParsingUtils.concatStrings(message, it[i])
                            if (i < it.size - 1) {
                                message = ParsingUtils.concatStrings(message, "\n\n")
                            }
                        }
                    }
                }
                else -> {
                    message = rawMessage.toString()
                }
            }

            val type = ParsingUtils.toastTypeFromName(
                jsonObject
                    .getString("type")
                    .uppercase()
            )

            return Toast(type, message)
        }

        fun create(message: String) = Toast(3, message)

        /** create under the name some callers use: an error toast. */
        fun error(message: String) = create(message)

        /**
         * JvmStatic lets Java code call Toast.createServerError() directly. The message is a fixed
         * Russian text.
         */
        @JvmStatic
        fun createServerError() = create("Ошибка сервера")
    }
}
