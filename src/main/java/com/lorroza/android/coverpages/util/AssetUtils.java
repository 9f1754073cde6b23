/*
 * Reads a text file from the app's assets into one string, line by line, returning null and
 * logging if opening or reading fails.
 */
package com.lorroza.android.coverpages.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.lorroza.android.commons.util.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Utility for pulling resources from the assets directory
 */
public class AssetUtils {

    private static final String TAG = AssetUtils.class.getSimpleName();

    private AssetUtils() {
    }
    public static String extractContentFromAsset(Context context, String pathname) {
        StringBuilder builder = new StringBuilder();
        InputStreamReader inputReader = null;

        try {
            AssetManager assetManager = context.getAssets();
            inputReader = new InputStreamReader(assetManager.open(pathname));
        } catch (IOException e) {
            Log.e(TAG, "Error opening assets/" + pathname + "\n" + e.getMessage());
            // Failure to open yields null rather than an exception, so callers must check for
            // null.
            return null;
        }

        BufferedReader bReader = new BufferedReader(inputReader);

        String line;
        try {
            while ((line = bReader.readLine()) != null) {
                builder.append(line);
                // readLine strips line terminators, so a newline is appended after each line to
                // rebuild the text.
                if (!line.equals("\n")) {
                    builder.append("\n");
                }
            }
            inputReader.close();
        } catch (IOException e) {
            Log.e(TAG, "Error reading assets/" + pathname + "\n" + e.getMessage());
            return null;
        } finally {
            IoUtils.close(bReader);
        }

        // Trimming drops the trailing newline added after the last line, plus any surrounding
        // whitespace in the file.
        return builder.toString().trim();
    }
}
