package landing

/** The states of the Premier landing page. */
sealed class PremierViewState {
    /** Loading. */
    object Idle : PremierViewState()

    /** The page failed to load; onRetry loads it again. */
    data class Error(val throwable: Throwable, val onRetry: () -> Unit) : PremierViewState()

    /** An action on a loaded page failed. */
    data class ErrorDialog(val throwable: Throwable) : PremierViewState()

    data class Loaded(val content: PremierPageData) : PremierViewState()

    /** The page has no content: the Premier product page is shown instead. */
    object Redirect : PremierViewState()
}
