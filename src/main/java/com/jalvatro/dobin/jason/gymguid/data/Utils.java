/*
 * Reads a bundled asset as UTF-8 text for the data loaders, which treat null as a missing file.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Utils {
    /**
     * Each line gets "\n" appended, including the last one. For example, an asset holding "a\nb"
     * comes back as "a\nb\n". Null is returned when the asset cannot be opened or fails to close.
     */
    public static String readFile(Context context, String fileName){
        BufferedReader reader = null;
        StringBuilder body = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                body.append(mLine);
                body.append("\n");
            }
        } catch (IOException e) {
            // The reader is null only when opening the asset failed.
            if (reader == null) {
                return null;
            }
        } finally {
            // once the file is open, whatever was read so far is returned
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    return null;
                }
                return body.toString();
            }
        }
        return body.toString();
    }
}
