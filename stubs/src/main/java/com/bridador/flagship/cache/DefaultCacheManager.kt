// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): the default cache (the SDK's own database); the
// stand-in keeps nothing.
package com.bridador.flagship.cache

class DefaultCacheManager : CacheManager()
