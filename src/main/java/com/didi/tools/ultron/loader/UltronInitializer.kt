/*
 * Holds one process-wide Configuration. init stores the first configuration it is given.
 * getConfiguration returns the stored one, or creates a default and keeps it if none was set. init
 * can still replace that default later, because only init sets the flag.
 */
package com.didi.tools.ultron.loader

import android.util.Log

import com.logging.core.api.Logger

import java.util.concurrent.atomic.AtomicBoolean

object UltronInitializer {
    private var initialized = AtomicBoolean(false)

    private var configuration : Configuration? = null

    /** Sets the configuration once; later calls are ignored. */
    fun init(configuration: Configuration) {
        // compareAndSet lets only the first init call win, even across threads. Later calls are
        // ignored, even when they pass different values.
        if (initialized.compareAndSet(false, true)) {
            this.configuration = configuration
        }
    }

    fun getConfiguration(): Configuration {
        if (configuration == null) {
            configuration = Configuration()
        }
        return configuration!!
    }

    data class Configuration(
        val logger: Logger? = null, //support global logger <br>
        val reporter: EventReporter? = null, //support global reporter <br>
        val controller: LoadController? = null,
        val soLoaderEventKey: String = "tech_ultron_load",
        val minloggingLevel: Int = Log.VERBOSE,
        val networkCheckUrl: String = "https://cdn.example/static/accesscheck"
    )

}
