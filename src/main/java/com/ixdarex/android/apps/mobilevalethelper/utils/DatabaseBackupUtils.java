/*
 * Exports the app's database file to a folder under the public Downloads directory, in debug
 * builds only. backupDatabaseToSD resolves the source with getDatabaseFile, makes sure the folder
 * exists, then copies through copyFile using file channels. copyDataBase is a separate
 * stream-based helper that writes a stream into a fixed-name file inside a given folder.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import android.content.Context;
import android.os.Environment;

import com.ixdarex.android.apps.nativemobilevalet.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DatabaseBackupUtils {

    private static final String TAG = "DatabaseBackupUtils";

    /**
     * The build type is lowercased and matched as a substring, so "Debug" or "qaDebug" pass. The
     * title prefixes the output name: "beforeLogin" gives "beforeLogin_database_file.db".
     */
    public static void backupDatabaseToSD(Context context, String title) {
        String buildType = BuildConfig.BUILD_TYPE.toLowerCase();
        if (!buildType.contains("debug")) {
            return;
        }
        try {

            DebugLog.d(TAG,"backupDatabaseToSD: " + title);
            File dbFile = getDatabaseFile(context);
            File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/iRiS/");
            if (!exportDir.exists())
            {
                // mkdir creates only the last folder level. If it fails, the backup is skipped
                // without a log entry.
                if (!exportDir.mkdir()) {
                    return;
                }
            }

            File outFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/iRiS/" + title + "_database_file.db");

            copyFile(dbFile, outFile);
            DebugLog.d(TAG, "backupDatabaseToSD: completed: " + outFile.toString());

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns zero or less. It also closes the input stream
     * it was given.
     */
    private static void copyDataBase(InputStream inputStream, String databaseFolder) throws IOException{
        File destFolder = new File(databaseFolder);
        if (!destFolder.exists())
        {
            if (!destFolder.mkdir()) {
                return;
            }
        }
        String outFileName = databaseFolder + "/NATIVE_MOBILE_VALET_DB.db";

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        inputStream.close();
    }

    private static File getDatabaseFile(Context context) {
        try {
            // getDatabasePath builds the path whether or not the file exists yet.
            return context.getDatabasePath("NATIVE_MOBILE_VALET_DB.db");
        } catch (Exception e){
            DebugLog.e(TAG,"getDatabaseFolder Caught Exception" + e.getMessage());
        }
        return null;
    }

    /**
     * Transfers the source's full size into the destination, starting at position 0. Errors during
     * the copy are only logged; only errors from closing the channels propagate.
     */
    private static void copyFile(File sourceFile, File destFile) throws IOException {
        DebugLog.d(TAG, "copyFile sourceFile: " + sourceFile.toString() + " to destFile: " + destFile.toString());
        // If the destination is missing and cannot be created, nothing is copied.
        if (!destFile.exists() && !destFile.createNewFile()) {
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        }
        catch (Exception e) {
            DebugLog.e(TAG,"copyFile Caught Exception" + e.getMessage());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

}
