package results

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import app.main.HandleAuthCodeCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.main.MainActivity

/**
 * type 3: the result of the sign-in page. RESULT_OK carries the OAuth redirect, whose code is
 * exchanged for a token; a cancelled sign-in shows its "error" when "show" is set.
 */
class ActivityResultHandler(
    private val type: Int,
    private val activity: MainActivity,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val intent = result.data ?: return
        if (result.resultCode == Activity.RESULT_OK) {
            val code = intent.data?.getQueryParameter("code") ?: return
            val viewModel = activity.viewModel
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                HandleAuthCodeCoroutine(viewModel, code).run()
            }
        } else if (intent.getBooleanExtra("show", false)) {
            val error = intent.getStringExtra("error") ?: return
            activity.showToast(Toast.create(error))
        }
    }
}
