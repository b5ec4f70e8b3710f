package com.yandex.mobile.ads.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.folders.FolderDialog
import app.folders.FolderSheetFragment
import app.ui.binding.DeleteFolderDialogBinding
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ui.preview.PreviewFragment

/**
 * Two of the app's lambdas in one class, chosen by kind. 2: the screen of the title preview of
 * media c, its arguments configured by d. 4: the folder-pick callback of the FolderDialog d whose
 * binding is c (the folder sheet fills the dialog's folder name and parent folder from the pick).
 */
class f12(
    @JvmField val c: Any,
    private val kind: Int,
    @JvmField val d: Any,
) : Creator<FragmentFactory, Fragment>, FolderSheetFragment.Callback {

    @Suppress("UNCHECKED_CAST")
    override fun create(argument: FragmentFactory): Fragment = when (kind) {
        2 -> PreviewFragment.newInstance(c as Media, d as PreviewFragment.PreviewArgs.() -> Unit)
        else -> throw UnsupportedOperationException("f12 kind $kind creates no screen")
    }

    /** Kind 4: the folder picked in the sheet becomes the delete dialog's target folder, and its name shows. */
    override fun onFolderPicked(folder: Folder) {
        (d as FolderDialog).parentFolder = folder
        (c as DeleteFolderDialogBinding).textFolder.text = folder.name
    }
}
