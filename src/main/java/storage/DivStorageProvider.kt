/*
 * Implements DatabaseOpenHelperProvider and b_2 with one inMemory flag shared by both. Method a
 * forwards every argument to DivStorageComponent.Companion.a with the flag placed first, and f
 * builds a CompleteVersionFragment from the same flag.
 */
package storage

import android.content.Context
import androidx.fragment.app.w_2
import app.auth.CompleteVersionFragment
import com.yandex.div.storage.DivStorageComponent
import com.yandex.div.storage.database.DatabaseOpenHelper
import com.yandex.div.storage.database.DatabaseOpenHelperProvider
import f4.b_2

class DivStorageProvider(val inMemory: Boolean): DatabaseOpenHelperProvider, b_2<w_2, CompleteVersionFragment> {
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

    /**
     * The w_2 argument is not used, so the result depends only on inMemory.
     */
    override fun f(it: w_2): CompleteVersionFragment = CompleteVersionFragment.Factory.newInstance(
        permanantStorage = inMemory
    )
}
