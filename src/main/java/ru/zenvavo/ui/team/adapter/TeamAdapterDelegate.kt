package ru.zenvavo.ui.team.adapter

import app.ui.binding.ItemTeamBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zenvavo.ui.main.MainActivityCallbacks

/**
 * The drawer's strip of the user's teams: one compact row per team, a click opens its page.
 */
fun teamAdapterDelegate(callbacks: MainActivityCallbacks): AdapterDelegate<List<Any>> =
    adapterDelegateViewBinding<TeamItem.TeamRow, Any, ItemTeamBinding>(
        { inflater, parent -> ItemTeamBinding.inflate(inflater, parent, false) },
        block = TeamMemberDelegate(callbacks),
    )
