/*
 * Tests ZipUtils.unzip on archives built by zip. It must extract plain files and directories under
 * the target and skip entries whose names climb out of it, such as "../evil". It also returns the
 * written entries, logs a "fetchJsBundle_zip_finish" event that RavenLog reads back, and returns
 * null for a blank archive path or an empty target. A second test damages an entry's stored data
 * so that unzip must throw ZipException.
 */
package com.valrelin.bridge.hummer.apollo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrelin.RavenLog;
import com.valrelin.function.ApplicationHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Names ending in "/" become directory entries with no data; every other name gets the UTF-8
     * text "content of <name>".
     */
    public static void zip(File file, String... names) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(("content of " + name).getBytes("UTF-8"));
                }
                out.closeEntry();
            }
        }
    }

    @Test
    public void extractsSafeEntriesOnly() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        File archive = tmp.newFile("b.zip");
        // Three entries: a plain file, a name that escapes the target, and a directory.
        zip(archive, "a.js", "../evil", "d/");
        File out = tmp.newFolder("out");
        // Clearing the log first means the event names checked below come only from this unzip.
        RavenLog.clear();

        List<File> files = ZipUtils.unzip(archive.getPath(), out.getPath());
        // The two results are a.js and the directory d; ../evil is neither written nor returned.
        assertEquals(2, files.size());
        assertEquals("content of a.js\n", FileUtils.readString(new File(out, "a.js").getPath()));
        assertTrue(new File(out, "d").isDirectory());
        // Unchecked, ../evil would have landed in the temporary root, one level above out.
        assertFalse(new File(tmp.getRoot(), "evil").exists());
        assertTrue(RavenLog.names().contains("fetchJsBundle_zip_finish"));

        // A blank archive path counts as invalid and gives null rather than an exception.
        assertNull(ZipUtils.unzip(" ", out.getPath()));
        assertNull(ZipUtils.unzip(archive.getPath(), ""));
    }

    @Test(expected = java.util.zip.ZipException.class)
    public void aDamagedEntryFailsTheUnzip() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        File archive = tmp.newFile("b.zip");
        zip(archive, "a.js");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(archive, "rw")) {
            // A local entry header is 30 fixed bytes followed by the name; with no extra field
            // after it, this offset is the first byte of the entry's compressed data, and
            // overwriting it with 0xff bytes makes inflation fail.
            file.seek(30 + "a.js".length());
            file.write(new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff});
        }
        ZipUtils.unzip(archive.getPath(), tmp.newFolder("out").getPath());
    }
}
