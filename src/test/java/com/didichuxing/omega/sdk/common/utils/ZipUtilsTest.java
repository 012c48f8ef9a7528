/*
 * Tests ZipUtils: zipToFile packs files named by path and in-memory name/bytes entries into one
 * archive, and readBytes returns a file's whole contents. zipToEncodedFile is expected to report
 * an output it cannot write with an IOException.
 */
package com.didichuxing.omega.sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesThenEntriesAreZipped() throws Exception {
        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), "aaa".getBytes());
        List<Map.Entry<String, byte[]>> entries = new ArrayList<>();
        entries.add(new AbstractMap.SimpleEntry<>("m.json", "{}".getBytes()));
        File out = new File(tmp.getRoot(), "out.zip");
        List<String> paths = new ArrayList<>();
        paths.add(a.getPath());

        ZipUtils.zipToFile(paths, entries, out);

        try (ZipFile zip = new ZipFile(out)) {
            // The file's entry is named by its base name "a.txt", not by the full temporary path.
            assertNotNull(zip.getEntry("a.txt"));
            assertEquals("{}", new String(zip.getInputStream(zip.getEntry("m.json")).readAllBytes()));
        }
        // readBytes must return exactly as many bytes as the archive has on disk.
        assertEquals(out.length(), ZipUtils.readBytes(out).length);
    }

    @Test(expected = java.io.IOException.class)
    public void anEncodedArchiveThatCannotBeWrittenFailsTheCall() throws Exception {
        // The "missing" folder is never created, so the output file cannot be opened and the call
        // must throw.
        ZipUtils.zipToEncodedFile(null, new ArrayList<>(), new File(tmp.getRoot(), "missing/out.enc"));
    }
}
