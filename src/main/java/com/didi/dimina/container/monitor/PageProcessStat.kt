/*
 * Records a page's memory and power at creation, stamped at construction time.
 */
package com.didi.dimina.container.monitor

data class PageProcessStat(
    var pageCreateMemory :Long = 0,
    var pageCreatePower:Float = 0.0f,
    val timestamp:Long = System.currentTimeMillis()
)
