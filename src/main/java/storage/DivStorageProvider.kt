package storage

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.auth.CompleteVersionFragment
import com.github.terrakok.cicerone.androidx.Creator
import com.yandex.div.storage.DivStorageComponent
import com.yandex.div.storage.database.DatabaseOpenHelper
import com.yandex.div.storage.database.DatabaseOpenHelperProvider

/**
 * The same inMemory flag configures both the database helper built by a and the fragment built by
 * f.
 */
class DivStorageProvider(val inMemory: Boolean): DatabaseOpenHelperProvider, Creator<FragmentFactory, Fragment> {
    /**
     * Every argument is forwarded unchanged, with inMemory added in front.
     */
    override fun a(
        context: Context?,
        name: String?,
        version: Int,
        onCreateCallback: DatabaseOpenHelper.CreateCallback?,
        onUpgradeCallback: DatabaseOpenHelper.UpgradeCallback?
    ): DatabaseOpenHelper = DivStorageComponent.Companion.a(
        inMemory,
        context,
        name,
        version,
        onCreateCallback,
        onUpgradeCallback
    )

    override fun create(it: FragmentFactory): Fragment = CompleteVersionFragment.Factory.newInstance(
        permanantStorage = inMemory
    )
}
