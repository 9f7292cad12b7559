// Stand-in for the Flagship A/B testing SDK (com.abtasty:flagship-android, renamed here
// com.bridador.flagship; not served here): where visitors and hits would be cached.
package com.bridador.flagship.cache

abstract class CacheManager
