package com.allerio.apps.popcorn.utils;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Files: a zip unpacked to storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app state needed
public class FileUtilTest {

    @Test
    public void anUnzipOntoAFullDiskFails() throws Exception {
        File zip = File.createTempFile("notes", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("note.txt"));
            out.write("hello".getBytes());
        }
        // every write to /dev/full fails as on a full disk
        assertFalse(FileUtil.unzip(zip, new File("/dev/full")));
    }
}
