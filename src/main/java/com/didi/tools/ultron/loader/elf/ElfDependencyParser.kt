package com.didi.tools.ultron.loader.elf

import com.getkeepsafe.relinker.elf.ElfParser
import java.io.Closeable
import java.io.File

/**
 * Reads the DT_NEEDED entries of an ELF shared object (through ReLinker's parser).
 */
internal class ElfDependencyParser(file: File) : Closeable {
    private val parser = ElfParser(file)

    fun parseNeededDependencies(): List<String> = parser.parseNeededDependencies()

    override fun close() = parser.close()
}
