package callbacks

/** Something that holds one callback to run later. */
interface CallbackOwner {
    var callback: (() -> Unit)?
}
