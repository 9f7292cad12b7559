// Stand-in for the Klarna Mobile SDK's KlarnaLoggingLevel (not served here).
package com.klarna.mobile.sdk.api

enum class KlarnaLoggingLevel { Off, Error, Verbose }
