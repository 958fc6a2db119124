/*
 * Reads the log priority by running getprop for the property log.tag.dalremex and trimming what it
 * prints. readText turns a file or stream into one string. getPriority starts the process and
 * reads its standard output to the end through readText. It then closes the error stream and
 * destroys the process before it parses the text.
 */
package com.dalmeto.sdk.log.priority;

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
        System.out.println("getprop log.tag.dalremex");
        try {
            Process process = new ProcessBuilder().command("getprop", "log.tag.dalremex").start();
            InputStream inputStream = process.getInputStream();
            String string = readText(inputStream);
            process.getErrorStream().close();
            process.destroy();

            Pattern p = Pattern.compile("\\s+(.*?)\\s+");
            Matcher m = p.matcher(string);
            // The non-greedy group takes the text between the first two runs of whitespace, so
            // output "  debug  " yields "debug". Output with no surrounding whitespace does not
            // match and is returned whole.
            if (m.find()) {
                return m.group(1);
            }

            return string;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when starting the process or reading from it throws IOException.
        return null;
    }

    public static String readText(String filename) {
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(filename);
            return readText(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Line terminators are dropped rather than replaced, so the lines "a" and "b" give "ab".
     * Closing the reader also closes the stream passed in, including the FileInputStream opened by
     * the file overload.
     */
    public static String readText(InputStream inputStream) {
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                stringBuilder.append(str);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
