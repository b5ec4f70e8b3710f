package ru.zenvavo.ui.team.adapter

import app.ui.binding.ItemTeamBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zenvavo.ui.main.MainActivityCallbacks

/** The drawer's strip of the user's own teams: compact team rows; a click opens the team. */
fun teamAdapterDelegate(callbacks: MainActivityCallbacks) =
    adapterDelegateViewBinding<TeamItem.TeamRow, Any, ItemTeamBinding>(
        { layoutInflater, parent -> ItemTeamBinding.inflate(layoutInflater, parent, false) }
    ) {
        TeamMemberDelegate(callbacks)(this)
    }
