/*
 * Handles two kinds of files: a JSON config file at a fixed path under internal storage, and
 * content URIs. readFile returns the config file as one string, and getFileFromContentUri turns a
 * content URI into a File. For a URI it first asks the content resolver for a data path and a
 * display name. When that path gives no usable file, getPathFromInputStreamUri opens the URI as a
 * stream and createTemporalFileFrom copies it into the cache directory under the display name.
 * Failures are logged and show up as null returns rather than exceptions.
 */
package xyz.valrovik.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import timber.log.Timber;

public class FileUtil {

    /**
     * Subfolder name under the app's internal files directory; the config file lives inside it.
     */
    private static final String  VALROVIK_CLIENT_FOLDER = "VALROVIK_CLIENT_FOLDER";

    private static final String  FILE_NAME_CONFIG = "config.json";
    /**
     * Function to get path of files base folder.
     *
     * @param context application context
     * @return files base folder path
     */
    private static String getBaseFolder(Context context) {

        // Builds the path under internal storage, for example files/VALROVIK_CLIENT_FOLDER. The
        // folder itself is not created here.
        return context.getFilesDir().toString() + File.separator + VALROVIK_CLIENT_FOLDER;
    }


    /**
     * Function to get path of config file.
     *
     * @return config file path
     */
    private static String getConfigFilePath(Context context) {

        return getBaseFolder(context) + File.separator + FILE_NAME_CONFIG;
    }

    /**
     * Only builds the File object; the file may not exist, and nothing is created.
     */
    public static File getConfigFile(Context context) {
        return new File(getConfigFilePath(context));
    }


    /**
     * Function to read from a file.
     *
     * @param context Application context
     * @throws NullPointerException Exceptions thrown
     */
    public static String readFile(Context context) throws NullPointerException {

        // Returns null both when the file is missing and when reading fails, so the result alone
        // does not tell the two apart.
        String filePath = getConfigFilePath(context);

        File file = new File(filePath);

        StringBuilder out = new StringBuilder();

        if (file.exists()) {

            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(fis));

                try {
                    String line;
                    // readLine strips line terminators and nothing adds them back, so a file
                    // holding the lines {, "a":1 and } comes back as {"a":1}. That is harmless for
                    // JSON, but multi-line text loses its breaks.
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                Timber.e(e);
                return null;
            }
        } else {
            Timber.d(" No such file exists at given path: " + filePath);
            return null;
        }
        return out.toString();
    }

    /**
     * Returns null for a null URI or when the query gives no cursor; the stream fallback is only
     * tried once a cursor came back.
     */
    public static File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }

        String filePath = null;
        String fileName = null;
        File file = null;

        String[] projection = new String[]{
                MediaStore.Images.Media.DATA
                , MediaStore.Images.Media.DISPLAY_NAME
        };

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(
                contentUri, projection, null, null, null);

        if (cursor != null) {

            // When the query returns a row, both columns are read from the first row only.
            try {
                if (cursor.moveToFirst()) {
                    // A column index of -1 means the provider lacks that column, so the value
                    // stays null.
                    int pathIndex = cursor.getColumnIndex(projection[0]);
                    if (pathIndex >= 0) filePath = cursor.getString(pathIndex);
                    int nameIndex = cursor.getColumnIndex(projection[1]);
                    if (nameIndex >= 0) fileName = cursor.getString(nameIndex);
                }
            } finally {
                cursor.close();
            }

            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }

            // check the filepath which is gotten above is valid
            if(file == null || !file.exists() || file.length() <=0 || TextUtils.isEmpty(filePath)){

                // Gives null on failure, for example when the display name is null, since new
                // File(null) throws and the callee catches it.
                filePath = getPathFromInputStreamUri(context, contentUri, fileName);
            }

            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }

        return file;
    }


    /**
     * Returns the path of a cache copy of the URI's content, or null when the URI has no authority
     * or the open or copy fails. The stream is closed whenever it was opened.
     */
    public static String getPathFromInputStreamUri(Context context, Uri uri, String fileName) {
        InputStream inputStream = null;
        String filePath = null;

        if (uri.getAuthority() != null) {
            try  {
                inputStream = context.getContentResolver().openInputStream(uri);

                File file = createTemporalFileFrom(context, inputStream, fileName);

                filePath = file.getPath();

            } catch (Exception e) {
                Timber.e(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
        }

        return filePath;
    }

    /**
     * Returns null when inputStream is null; the caller's file.getPath() then throws, which it
     * catches, giving a null path.
     */
    private static File createTemporalFileFrom(Context context, InputStream inputStream, String fileName) throws IOException {
        File targetFile = null;

        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8 * 1024];

            File cacheDir = context.getCacheDir();
            // getName drops any directory part, so a display name of a/b/photo.jpg becomes
            // photo.jpg in the cache directory.
            targetFile = new File(cacheDir, new File(fileName).getName());
            // Comparing canonical paths rejects names that still point outside the cache
            // directory, such as .., whose target resolves to the cache directory's parent.
            if (!cacheDir.getCanonicalFile().equals(targetFile.getCanonicalFile().getParentFile())) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // An older copy with the same name is removed first, so the new content replaces it.
            if (targetFile.exists()) targetFile.delete();

            OutputStream outputStream = new FileOutputStream(targetFile);
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();

            try {
                outputStream.close();

            } catch (IOException e) {

                Timber.e(e);
            }
        }

        return targetFile;
    }
}
