/*
 * Priority strategy that runs the getprop command for LogUtil.PROP as a subprocess and returns its
 * output, trimmed, or null on an I/O failure. readText() collects a stream or a file into one
 * string.
 */
package com.beltador.eki_library.log.priority;

import com.beltador.eki_library.log.LogUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogPriorityGetpropCmdStrategy extends LogPriorityStrategyChain {
    @Override
    public String getPriority() {
        System.out.println("getprop " + LogUtil.PROP);
        try {
            ProcessBuilder processBuilder = new ProcessBuilder().command("getprop", LogUtil.PROP);
            Process process = processBuilder.start();
            InputStream in = process.getInputStream();
            String ret = readText(in);
            // readText() has already closed stdout through its reader; the error stream is closed
            // and the process destroyed before parsing.
            process.getErrorStream().close();
            process.destroy();
            // readText() joins lines without separators, so output such as "D" has no surrounding
            // whitespace and is returned unchanged; only text like " D " is reduced to the inner
            // "D".
            Pattern pattern = Pattern.compile("\\s+(.*?)\\s+");
            Matcher matcher = pattern.matcher(ret);
            if (matcher.find()) ret = matcher.group(1);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readText(String path) {
        String ret = null;
        try {
            InputStream is = new FileInputStream(path);

            ret = readText(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String readText(InputStream inputStream) {
        String ret = null;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            // Lines are concatenated with no separator, and an IOException discards everything
            // read so far and returns null.
            for (String line; (line = r.readLine()) != null; ) {
                sb.append(line);
            }
            ret = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
