/*
 * Lays the menu's RecyclerView out horizontally and not reversed.
 */
package ru.zenvavo.ui.main

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.runtime.r_2
import databinding.NavigationMenuBinding

class MainActivityInitNavigationMenu14(
    val menuSection : NavigationMenuBinding
)
    : LinearLayoutManager(

        menuSection.recyclerView.context, HORIZONTAL,false) {



        override fun onLayoutCompleted(state: RecyclerView.State?) {
            super.onLayoutCompleted(state)
            // Posting defers r_2, built from 16 and the binding, until the current layout pass has
            // returned, and it repeats after every completed layout.
            menuSection.recyclerView.post(
                r_2(
                    16,
                    menuSection)

            )
        }

}
