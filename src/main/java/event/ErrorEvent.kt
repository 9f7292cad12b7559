package event

/** An error for the screen to show, with the action that tries again (none where no retry is offered). */
data class ErrorEvent(val throwable: Throwable, val retry: (() -> Unit)?)
