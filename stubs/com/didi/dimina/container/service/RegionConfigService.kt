// Stand-in for the mini-program container SDK: the region settings the container asks the app for.
package com.didi.dimina.container.service

abstract class RegionConfigService {
    enum class RegionState { NATIONAL_OK, INTERNATIONAL_OK, UNKNOWN }

    abstract var state: RegionState

    open fun getDiminaMonitorHttpHost(): String? = null

    open fun getDiminaMonitorWssHost(): String? = null

    open fun getDiminaMonitorHttpConfigHost(): String? = null

    open fun isInternational(): Boolean? = null
}
