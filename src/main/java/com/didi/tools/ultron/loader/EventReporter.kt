package com.didi.tools.ultron.loader

interface EventReporter {
    /**
     * Report event with name.
     */
    fun report(name: String, params: Map<String, Any>)
}
