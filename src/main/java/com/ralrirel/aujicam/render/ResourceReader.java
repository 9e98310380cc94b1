/*
 * Reads a raw resource, such as shader source, into one String, line by line.
 */
package com.ralrirel.aujicam.render;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader {

    public static String readRawResource(Context context, int resourceId) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        String line;
        try {
            try {
                InputStream inputStream = context.getResources().openRawResource(resourceId);
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line gets CRLF appended, so the result ends with one even when the file
                    // did not.
                    sb.append(line).append("\r\n");
                }
            } finally {
                if (bufferedReader != null)
                    bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Errors above are printed and swallowed. A missing resource yields an empty string, and a
        // read failure yields the text read so far.
        return sb.toString();
    }
}
