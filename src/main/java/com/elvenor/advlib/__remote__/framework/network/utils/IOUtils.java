package com.elvenor.advlib.__remote__.framework.network.utils;

import java.io.ByteArrayOutputStream;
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
            return Arrays.equals(toByteArray(pInput1), toByteArray(pInput2));
        } finally {
            pInput1.close();
            pInput2.close();
        }
    }

    public static byte[] toByteArray(InputStream pInput) throws IOException {
        ByteArrayOutputStream aOut = new ByteArrayOutputStream();
        byte[] aBuffer = new byte[8192];
        int aRead;
        while ((aRead = pInput.read(aBuffer)) != -1) {
            aOut.write(aBuffer, 0, aRead);
        }
        return aOut.toByteArray();
    }

    public static String file2String(File pFile) {
        try {
            return new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void string2File(String pText, String pPath) {
        try {
            Files.write(Paths.get(pPath), pText.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
