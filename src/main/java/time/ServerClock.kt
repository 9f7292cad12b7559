package time

/**
 * The offset of the shop server's clock from the device clock, in milliseconds (server time minus
 * device time), as last synced from the server time answer.
 */
object ServerClock {
    @Volatile
    private var offset = 0L

    fun setOffset(offsetMillis: Long) {
        offset = offsetMillis
    }

    fun serverTimeOffset(): Long = offset
}
