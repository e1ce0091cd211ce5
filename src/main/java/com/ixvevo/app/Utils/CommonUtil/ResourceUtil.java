/*
 * Reads a text file from the app's assets into a single string.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 资源文件处理工具
 */

public class ResourceUtil {
    /**
     * 从assets目录下读取assets文件
     */
    public static String readAssetsStr(Context context, String fileName) {
        InputStream in;
        BufferedReader bufReader;
        InputStreamReader inputStreamReader;
        StringBuilder result = new StringBuilder();
        try {
            in = context.getResources().getAssets().open(fileName);
            // The reader uses the platform default charset.
            inputStreamReader = new InputStreamReader(in);
            bufReader = new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line terminators and nothing is appended between lines, so "a\nb"
            // becomes "ab".
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            bufReader.close();
            inputStreamReader.close();
            in.close();
        } catch (IOException e) {
            // On failure the text read so far is returned, which is empty if the file could not be
            // opened.
            e.printStackTrace();
        }
        return result.toString();
    }
}
