package dialogs

/** A dialog that shows a content asset. */
object ContentDialog {

    /** Given to the content asset view inside the dialog, which closes the dialog through it. */
    fun interface DismissListener {
        fun dismiss()
    }
}
