/*
 * Creates a database file and a Downloads directory, so neither a missing source nor a missing
 * target could explain a skipped copy, then calls the backup with the release flavour and checks
 * that no backup directory appears.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import android.os.Environment;

import com.ixdarex.android.apps.nativemobilevalet.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** This flavour is a release build, so the database is never copied to Downloads/iRiS. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseBackupUtilsTest {

    @Test
    public void releaseBuildWritesNoBackup() throws Exception {
        File database = AppHost.app().getDatabasePath("NATIVE_MOBILE_VALET_DB.db");
        database.getParentFile().mkdirs();
        database.createNewFile();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Confirms both preconditions hold, so the final assertion depends only on the flavour
        // passed in.
        assertTrue(database.exists() && downloads.isDirectory());

        DatabaseBackupUtils.backupDatabaseToSD(AppHost.app(), "release");

        assertFalse(new File(downloads, "iRiS").exists());
    }
}
