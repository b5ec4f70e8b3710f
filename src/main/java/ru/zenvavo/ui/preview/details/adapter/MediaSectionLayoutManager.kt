package ru.zenvavo.ui.preview.details.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/** The horizontal strip of a titles section (similar, related): cards side by side. */
class MediaSectionLayoutManager(holder: AdapterDelegateViewBindingViewHolder<*, *>) :
    LinearLayoutManager(holder.context, HORIZONTAL, false)
