package com.didi.tools.ultron.loader

interface LoadController {
    /**
     * Return true if so of given name should be loaded in the current context. <br>
     * Return false - not load so of given name in given context. <br>
     */
    fun shouldLoad(name: String): Boolean
}
