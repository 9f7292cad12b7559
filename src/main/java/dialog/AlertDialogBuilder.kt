package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert dialog builder: an AppCompat AlertDialog.Builder in the activity's theme.
 */
open class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context)
