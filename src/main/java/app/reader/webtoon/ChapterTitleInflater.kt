/*
 * Supplies a LayoutInflater built from the given parent's context.
 */
package app.reader.webtoon

import android.view.LayoutInflater
import android.view.ViewGroup

object ChapterTitleInflater : Function1<ViewGroup, LayoutInflater> {
    override fun invoke(p1: ViewGroup): LayoutInflater {
        return LayoutInflater.from(p1.context)
    }
}
