package com.velnofen.voicetotext.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Copies fromFile to toFile, making toFile's folders. 0 on success, -1 on failure. */
    public static int CopySdcardFile(String fromFile, String toFile) {
        File target = new File(toFile);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Makes the folder dir and an empty file name in it, if they are missing. */
    public static File createFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
