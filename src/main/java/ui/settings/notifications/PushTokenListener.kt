package ui.settings.notifications

import android.view.View
import app.ui.binding.SettingRow
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import ru.zenvavo.client.model.Toast
import app.util.ToastUtils

class PushTokenListener(
	private val viewModel: NotificationSettingsFragment,
) : OnCompleteListener<String> {

	override fun onComplete(task: Task<String>) {
		// The task can complete after the view is gone, so views are not touched then.
		if (!viewModel.hasBinding()) {
			return
		}

		val binding = viewModel.binding!! as SettingRow
		binding.progressBarPush.visibility = View.GONE
		binding.pushSwitch.isEnabled = true
		// Only failed tasks end with the switch unchecked. Completed tasks keep the switch as it
		// is and return early, as does a task that is neither.
		when {
			!task.isSuccessful -> {
				binding.progressBarPush.visibility = View.GONE
				binding.pushSwitch.isEnabled = true
				ToastUtils.showFragmentToast(
					viewModel, Toast(3, "Ошибка при создании токена: ${task.exception?.message}")
				)
			}

			task.isComplete -> {
				binding.progressBarPush.visibility = View.GONE
				binding.pushSwitch.isEnabled = true
				return
			}

			else -> return
		}
		binding.pushSwitch.isChecked = false
	}
}
