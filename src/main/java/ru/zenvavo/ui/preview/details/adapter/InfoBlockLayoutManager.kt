package ru.zenvavo.ui.preview.details.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

/** The horizontal row of an info block (type, status, year, ...): items side by side. */
class InfoBlockLayoutManager(holder: AdapterDelegateViewBindingViewHolder<*, *>) :
    LinearLayoutManager(holder.context, HORIZONTAL, false)
