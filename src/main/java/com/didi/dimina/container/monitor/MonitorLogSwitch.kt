/*
 * Pairs a log tag prefix with whether that log is enabled.
 */
package com.didi.dimina.container.monitor

class MonitorLogSwitch(val tagName:String, val isEnabled: Boolean)
