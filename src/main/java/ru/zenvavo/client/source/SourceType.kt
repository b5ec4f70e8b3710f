package ru.zenvavo.client.source

import android.app.Activity
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import content2.ContentType
import androidx.core.view.WindowInsetsControllerCompat
import ru.mangalib.lite.R

/**
 * Each constant's id is a string that does not follow declaration order (RANOBELIB is "3",
 * HENTAILIB is "4"), so the ordinal cannot stand in for the id.
 */
enum class SourceType(
    val title: String,
    val id: String,
    val mediaType: ContentType,
    val logoRes: Int,
    val logoDarkRes: Int,
    val darkThemeRes: Int,
    val lightThemeRes: Int,
    val isAlternate: Boolean
) : Parcelable {

    MANGALIB("MangaLIB", "1", R.drawable.logo_mangalib, R.drawable.logo_mangalib_dark, R.style.Theme_Mangalib_Dark, R.style.Theme_Mangalib_Light),
    SLASHLIB("SlashLIB", "2", R.drawable.logo_slashlib, R.drawable.logo_slashlib_dark, R.style.Theme_SlashLib_Dark, R.style.Theme_SlashLib_Light),
    HENTAILIB("HentaiLIB", "4", R.drawable.logo_hentailib, R.drawable.logo_hentailib_dark, R.style.Theme_HentaiLib_Dark, R.style.Theme_HentaiLib_Light),
    RANOBELIB("RanobeLIB", "3", ContentType.RANOBE, R.drawable.logo_ranobelib, R.drawable.logo_ranobelib_dark, R.style.Theme_RanobeLib_Dark, R.style.Theme_RanobeLib_Light, isAlternate = true),
    ANIMELIB("AnimeLIB", "5", ContentType.ANIME, R.drawable.logo_animelib, R.drawable.logo_animelib_dark, R.style.Theme_AnimeLib_Dark, R.style.Theme_AnimeLib_Light, isAlternate = true);

    /**
     * Used by the first three constants, which get mediaType MANGA and isAlternate false.
     */
    constructor(
        title: String,
        id: String,
        logoRes: Int,
        logoDarkRes: Int,
        darkThemeRes: Int,
        lightThemeRes: Int
    ) : this(title, id, ContentType.MANGA, logoRes, logoDarkRes, darkThemeRes, lightThemeRes, isAlternate = false)

    fun getLogoFor(activity: Activity): Int {
        val window = activity.window
        val decorView = activity.window.decorView
        // The window controller implementation depends on the running API level
        val controller = WindowInsetsControllerCompat(window, decorView)
        // Returns logoRes when the status bar is not light and logoDarkRes otherwise.
        return if (!controller.isAppearanceLightStatusBars) logoRes else logoDarkRes
    }

    override fun describeContents(): Int = 0

    /**
     * Only the constant name is written, and the creator reads it back with valueOf. Renaming a
     * constant makes parcels written under the old name throw IllegalArgumentException when read.
     */
    override fun writeToParcel(out: Parcel, flags: Int): Unit = out.writeString(name)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SourceType> = SourceTypeCreator()

        // True only for the ids "4" and "2".
        fun isHentaiOrSlashId(sourceId: String): Boolean = sourceId == HENTAILIB.id || sourceId == SLASHLIB.id

    }

    class SourceTypeCreator : Parcelable.Creator<SourceType> {

        /**
         * A null string in the parcel throws NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): SourceType? = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<SourceType?> = arrayOfNulls(size)

    }

}
