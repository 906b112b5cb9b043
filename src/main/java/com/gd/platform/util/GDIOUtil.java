/*
 * Wraps plain file access for the SDK: whole-file read and write by directory plus file name, an
 * event log named event.log in the app's internal files directory, and a line-by-line reader for
 * crash logs. The event-log writer and reader are static synchronized, so within one process they
 * lock on this class and never interleave. Each call opens and closes its own stream. writeFile
 * passes failures to the caller as IOException, while the other methods log or print errors and
 * return an empty result.
 */
package com.gd.platform.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 写文件用的工具类
 *
 */
public class GDIOUtil {
    private static final String TAG = "GDIOUtil";

    /**
     * 判断文件是否存在
     *
     * @param filePath  文件路径
     * @param theFileName 文件名称
     * @return 是否存在
     */
    public static boolean isFileExist(String filePath, String theFileName) {
        File file = new File(filePath + File.separator + theFileName);
        return file.exists();
    }

    /**
     * 读文件
     *
     * @param filePath  文件路径
     * @param theFileName 文件名称
     * @return 文件内容
     */
    public static String readFile(String filePath, String theFileName) {
        File file = new File(filePath + File.separator + theFileName);
        String res = "";

        // The stream is closed by try-with-resources; a missing file or read error is printed and
        // the method falls through to return the empty string.
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized from available() and filled by a single read call; only the
            // bytesRead bytes actually returned are decoded as UTF-8.
            int length = fis.available();

            byte[] buffer = new byte[length];

            int bytesRead = fis.read(buffer);

            // An empty file gives a zero-length buffer, so read returns 0 and res stays the empty
            // string.
            if (bytesRead > 0) {
                res = new String(buffer, 0, bytesRead, StandardCharsets.UTF_8);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     *
     * 写文件
     *
     * @param filePath 文件路径
     * @param theFileName 文件名称
     * @param write_str 文件内容
     * @throws IOException 如果发生IO错误
     */
    public static void writeFile(String filePath, String theFileName, String write_str) throws IOException {
        // Create directory if it doesn't exist
        File pathFile = new File(filePath);
        // mkdirs also creates missing parents; if it fails, IOException is thrown before any file
        // is touched.
        if (!pathFile.exists() && !pathFile.mkdirs()) {
            throw new IOException("Failed to create directory: " + filePath);
        }

        // Create file if it doesn't exist
        File file = new File(filePath + File.separator + theFileName);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Failed to create file: " + file.getAbsolutePath());
        }

        // Write content to file
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The FileOutputStream opens without append, so existing content is replaced; UTF-8
            // matches the charset readFile decodes with.
            byte[] bytes = write_str.getBytes(StandardCharsets.UTF_8);
            fos.write(bytes);
        }
    }

    /**
     * 记录用户日志
     *
     * @param context 应用程序上下文
     * @param isAdd 是否追加写入(true为追加，false为覆盖)
     * @param log log内容
     */
    public static synchronized void addLogToFile(Context context, boolean isAdd, String log) {
        try {

            // A null files directory ends the call without writing; any other exception is logged
            // and swallowed, so a logging failure never reaches the caller.
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                Log.e(TAG, "Internal files directory is null");
                return;
            }

            // Same fixed name readLog uses, so entries written here are what readLog returns.
            File logFile = new File(filesDir, "event.log");
            String filePath = logFile.getAbsolutePath();

            writeLogToFile(isAdd, log, filePath);

        } catch (Exception e) {
            Log.e(TAG, "Unexpected error in addLogToFile", e);
        }
    }

    private static void writeLogToFile(boolean isAdd, String log, String filePath) {
        // With isAdd false the FileWriter truncates, so a single overwrite call discards all
        // earlier events.
        try (FileWriter fw = new FileWriter(filePath, isAdd)) {

            fw.write(log);

            // Only appended entries get a CRLF terminator; an overwritten file holds the text with
            // no trailing line break.
            if (isAdd) {
                fw.write("\r\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "Error writing to log file", e);
        }
    }

    /**
     * 读取用户日志
     *
     * @param context 应用程序上下文
     * @return 日志列表，如果发生错误则返回空列表
     */
    public static synchronized List<String> readLog(Context context) {
        ArrayList<String> logs = new ArrayList<>();

        try {
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                Log.e(TAG, "Internal files directory is null");
                return logs;
            }

            File logFile = new File(filesDir, "event.log");
            String filePath = logFile.getAbsolutePath();

            // A missing or unreadable file both return the empty list; only the log level differs.
            if (!logFile.exists()) {
                Log.w(TAG, "Log file does not exist: " + filePath);
                return logs;
            }

            if (!logFile.canRead()) {
                Log.e(TAG, "Log file is not readable: " + filePath);
                return logs;
            }

            // Lines are added in file order; on a read error partway through, the lines read so
            // far are kept.
            readLogFile(logFile, logs, filePath);

        } catch (Exception e) {
            Log.e(TAG, "Unexpected error reading logs", e);
        }

        return logs;
    }

    private static void readLogFile(File logFile, ArrayList<String> logs, String filePath) {
        try (BufferedReader br = new BufferedReader(new FileReader(logFile))) {
            String log;
            while ((log = br.readLine()) != null) {
                String sanitizedLog = sanitizeLogLine(log);
                // Lines blank after trimming are dropped, so "  " adds nothing while " {a} "
                // becomes "{a}".
                if (!sanitizedLog.isEmpty()) {
                    logs.add(sanitizedLog);
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Log file not found: " + filePath, e);
        } catch (IOException e) {
            Log.e(TAG, "Error reading log file", e);
        }
    }

    private static String sanitizeLogLine(String log) {
        if (log == null || log.isEmpty()) {
            return "";
        }
        // Strip leading and trailing whitespace
        return log.trim();
    }

    /**
     * 读取崩溃日志，跳过空行
     *
     * @param context 应用程序上下文
     * @param file 日志文件
     * @return 日志内容
     */
    public static String readCrashLog(Context context, File file) {
        StringBuilder text = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String log;

            while ((log = br.readLine()) != null) {
                // Only truly empty lines are skipped; a line of spaces is kept, unlike readLog,
                // and each kept line is re-terminated with CRLF.
                if (!log.isEmpty()) {
                    text.append(log).append("\r\n");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
