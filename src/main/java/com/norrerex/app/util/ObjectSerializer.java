/*
 * Writes one object to an app-private file with Java serialization and reads it back, with a
 * delete helper for the same file name. Save and load both print any failure and swallow it. A
 * failed save leaves no usable data, and a failed load returns null, the same result as a missing
 * file, so callers cannot tell the two apart.
 */
package com.norrerex.app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class provides methods to save and load Java objects to/from file
 */

public class ObjectSerializer {

    public static void saveSerializedObject(Context context, Object obj, String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream os;
        try {
            // MODE_PRIVATE replaces any earlier content under this name, so each save holds one
            // object. obj and everything it references must be Serializable, or writeObject throws
            // an IOException that is only printed.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(obj);
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the file stream when the ObjectOutputStream constructor or writeObject threw
            // before the explicit close.
            if (fos != null) try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    public static Object loadSerializedObject(Context c, String fileName, boolean isDeleteAfterLoad) {

        Object object = null;
        try {
            File file = c.getFileStreamPath(fileName);
            if (file.exists()) {
                FileInputStream fis = c.openFileInput(fileName);
                try {
                    ObjectInputStream is = new ObjectInputStream(fis);
                    object = is.readObject();
                    is.close();
                } finally {
                    fis.close();
                }
                // Reached only after readObject succeeded, so a corrupt or unreadable file is kept
                // even when deletion was requested.
                if(isDeleteAfterLoad) c.deleteFile(fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return object;
    }

    public static boolean removeSerializedObject(Context c, String fileName) {
        return c.deleteFile(fileName);
    }

}
