/*
 * Thin wrappers over java.io.File and Guava's Files, so file access goes through an injectable
 * object.
 */
package dk.elvedex.rum.utils;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    public File createFile(String path) {
        return new File(path);
    }

    public File createFile(File directory, String name) {
        return new File(directory, name);
    }

    public void ensureDirExists(File directory) throws IOException {
        // An existing directory passes. Otherwise mkdirs must succeed, and a failure, or a regular
        // file already at the path, throws.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Can't create directory " + directory);
        }
    }

    /**
     * @return null when the file is empty
     */
    public String readFirstLine(File file, Charset charset) throws IOException {
        return Files.asCharSource(file, charset).readFirstLine();
    }

    public void write(byte[] data, File file) throws IOException {
        Files.write(data, file);
    }

    /**
     * Creates an empty file when it is missing, otherwise updates its modification time.
     */
    public void touch(File file) throws IOException {
        Files.touch(file);
    }

    public boolean canWriteCompat(File file) {
        // Gives false for a null file instead of throwing.
        return file != null && file.canWrite();
    }
}
