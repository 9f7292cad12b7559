package p4

import android.app.Application

/** The app's base Application class. */
open class BaseApplication : Application()
