/*
 * Turns each emitted filter-group list into the types section's second menus.
 */
package ru.zenvavo.ui.main

import app.display.Filter
import app.display.FilterGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.ui.sheet.MenuSpec

class MainActivityDAA<T>(
            val scope : CoroutineScope,
            private val activity : MainActivity) : FlowCollector<T> {

        override suspend fun emit(t: T) {
            val groups = t as List<FilterGroup>?
            if(groups!=null){
                // Only the first group tagged "types" is used; each filter becomes a MenuSpec of
                // its title and id. A null list or a missing group leaves the menus unchanged.
                val filters = groups.find { it.tag == "types" }?.filters?.map { it as Filter }
                if (filters!=null) {
                    activity.binding.navigationLayout.typesSection.setSecondMenus(filters.map { MenuSpec(it.title, it.id) })
                }
            }
        }
    }
