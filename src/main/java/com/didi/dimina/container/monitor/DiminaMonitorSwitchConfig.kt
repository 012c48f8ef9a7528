/*
 * Groups the JsCore and WebView log switches, both off by default; only the JsCore switch is
 * public.
 */
package com.didi.dimina.container.monitor

class DiminaMonitorSwitchConfig {
    val jsCoreSwitch = MonitorLogSwitch(
        "[JsCore]",
        false
    )

    private val webViewSwitch = MonitorLogSwitch(
        "[WebView]",
        false,
    )

    override fun toString(): String {
        return "DiminaMonitorSwitchConfig(jsCoreLog=$jsCoreSwitch, webViewLog=$webViewSwitch)"
    }
}
