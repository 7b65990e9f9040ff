/*
 * Stores app data as files in the app's cache directory. Writers serialize an object to JSON with
 * Gson, wrap the UTF-8 bytes in a stream and hand it to save, which copies it to a named file.
 * Readers call load to get the whole file as a UTF-8 string and parse it with Gson. The database
 * lives in database.json and is parsed with custom deserializers for stations, paths and
 * galleries. The museum lives in museum.json, and any other object lives under a caller-chosen key
 * used as the file name.
 */
package com.telvero.museloopgeneric.utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.telvero.museloopgeneric.models.Gallery;
import com.telvero.museloopgeneric.models.TelveroDatabase;
import com.telvero.museloopgeneric.models.Museum;
import com.telvero.museloopgeneric.models.Path;
import com.telvero.museloopgeneric.models.Station;
import com.telvero.museloopgeneric.models.deserializers.GalleryDeserializer;
import com.telvero.museloopgeneric.models.deserializers.PathDeserializer;
import com.telvero.museloopgeneric.models.deserializers.StationDeserializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {
    /**
     * Chunk size for the copy loops in save and streamToByteArray.
     */
    private static final int BUFFER_SIZE = 4096;
    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final Charset UTF8 = Charset.forName(DEFAULT_ENCODING);

    /**
     * Example: "/data/x/pic.png" gives "/data/x".
     */
    public static String getParentDir(String fullFilePath) {
        return new File(fullFilePath).getParentFile().getAbsolutePath();
    }

    public static String getFileNameWithoutExtension(String fullFilePath) {
        String fileName = new File(fullFilePath).getName();
        // Uses the last dot, so "photo.tar.gz" gives "photo.tar", "README" is returned whole, and
        // ".hidden" gives an empty string.
        int extensionIndex = fileName.lastIndexOf(".");
        return extensionIndex < 0 ? fileName : fileName.substring(0, extensionIndex);
    }

    /**
     * Writes into a file named file under the cache directory, replacing any file already there,
     * and closes both streams in every case, so the caller must not reuse the input stream. Errors
     * are printed and logged to Crashlytics, not rethrown, so callers cannot tell whether the
     * write succeeded.
     */
    public static void save(Context context, InputStream fileUriInputStream, String file) {
        OutputStream fileOutputStream = null;
        try {
            File localFile = new File(context.getCacheDir(), file);
            fileOutputStream = new FileOutputStream(localFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            // read returns -1 at end of stream, and only the first bytesRead bytes of the buffer
            // are valid, so only that slice is written.
            while ((bytesRead = fileUriInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            fileOutputStream.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.log(e.getMessage());
        } finally {
            closeStream(fileOutputStream);
            closeStream(fileUriInputStream);
        }
    }

    /**
     * Returns null when database.json is missing or could not be read. Malformed JSON throws
     * JsonSyntaxException from Gson instead. The custom deserializers apply only on this read
     * path, because saveDatabase writes with a default Gson.
     */
    public static TelveroDatabase loadDatabase(Context context) throws JsonSyntaxException {
        TelveroDatabase database = null;
        String json = load(context, "database.json");

        if (json != null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Station.class, new StationDeserializer())
                    .registerTypeAdapter(Path.class, new PathDeserializer())
                    .registerTypeAdapter(Gallery.class, new GalleryDeserializer())
                    .create();

            database = gson.fromJson(json, TelveroDatabase.class);
        }

        return database;
    }

    /**
     * Returns null for a null context or name, for a missing file, or for any read error.
     * Otherwise it returns the whole file decoded as UTF-8.
     */
    public static String load(Context context, String file) {
        String text = null;
        FileInputStream fileInputStream = null;
        try {
            if (context != null && file != null) {
                File localFile = new File(context.getCacheDir(), file);
                if (localFile.exists()) {
                    fileInputStream = new FileInputStream(localFile);
                    text = streamToString(fileInputStream);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.log(e.getMessage());
        } finally {
            closeStream(fileInputStream);
        }

        return text;
    }

    /**
     * Reads to end of stream into a growing buffer and returns a copy of the bytes. The input
     * stream is left open, so the caller owns closing it. Closing the ByteArrayOutputStream does
     * not affect the returned array.
     */
    public static byte[] streamToByteArray(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[BUFFER_SIZE];
            int read;
            while ((read = stream.read(data)) != -1) {
                buffer.write(data, 0, read);
            }
            return buffer.toByteArray();
        } finally {
            buffer.close();
        }
    }

    private static String streamToString(InputStream stream) throws IOException {
        // Decodes as UTF-8, the same charset the save methods use to encode.
        return new String(streamToByteArray(stream), UTF8);
    }

    /**
     * Does nothing if either argument is null.
     */
    public static void saveDatabase(Context context, TelveroDatabase database) {
        if (database != null && context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(database);
            InputStream inputStream = new ByteArrayInputStream(json.getBytes(UTF8));
            FileUtils.save(context, inputStream, "database.json");
        }
    }

    /**
     * Accepts null and swallows close errors after printing them, so it can be called from finally
     * blocks without hiding the exception that got there.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveMuseum(Context context, Museum museum) {
        if (museum != null && context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(museum);
            InputStream inputStream = new ByteArrayInputStream(json.getBytes(UTF8));
            FileUtils.save(context, inputStream, "museum.json");
        }
    }

    /**
     * The key is used directly as the cache file name, so it must be a valid file name. loadKey
     * reads it back with the same key.
     */
    public static <T> void saveKey(Context context, String key, T object, Class<T> clazz) {
        if (object != null && context != null) {
            Gson gson = new Gson();
            String json = gson.toJson(object);
            InputStream inputStream = new ByteArrayInputStream(json.getBytes(UTF8));
            FileUtils.save(context, inputStream, key);
        }
    }

    /**
     * Returns null when museum.json is absent or unreadable.
     */
    public static Museum loadMuseum(Context context) {
        Museum museum = null;
        String json = load(context, "museum.json");

        if (json != null) {
            Gson gson = new Gson();
            museum = gson.fromJson(json, Museum.class);
        }

        return museum;
    }

    /**
     * Returns null when nothing readable is stored under key. Malformed JSON makes Gson throw.
     */
    public static <T> T loadKey(Context context, String key, Class<T> clazz) {
        T object = null;
        String json = load(context, key);

        if (json != null) {
            Gson gson = new Gson();
            object = gson.fromJson(json, clazz);
        }

        return object;
    }
}
