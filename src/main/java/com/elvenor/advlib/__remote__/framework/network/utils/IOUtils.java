/*
 * Small stream and file helpers: a byte-for-byte comparison of two streams and UTF-8 conversion
 * between strings and files. The file helpers rethrow IOExceptions unchecked.
 */
package com.elvenor.advlib.__remote__.framework.network.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class IOUtils {

    public static boolean contentEquals(InputStream pInput1, InputStream pInput2) throws IOException {
        try {
            // Both streams are read whole into memory, so two empty streams compare equal; the
            // finally block closes both even when reading fails.
            return Arrays.equals(pInput1.readAllBytes(), pInput2.readAllBytes());
        } finally {
            pInput1.close();
            pInput2.close();
        }
    }

    public static String file2String(File pFile) {
        try {
            return new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as UncheckedIOException so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    public static void string2File(String pText, String pPath) {
        try {
            // Files.write creates the file or truncates an existing one; a missing parent folder
            // makes it fail.
            Files.write(Paths.get(pPath), pText.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
