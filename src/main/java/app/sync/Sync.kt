package app.sync

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells whoever keeps a copy of locally stored data (such as the product history) that it
 * changed; run() is called after each change.
 */
class Sync private constructor() {

    private val changes = PublishSubject.create<Unit>()

    /** Emits once for every change after subscription. */
    val updates: Observable<Unit> get() = changes

    fun run() = changes.onNext(Unit)

    companion object {
        val instance = Sync()
    }
}
