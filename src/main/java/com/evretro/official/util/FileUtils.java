/*
 * Reads and writes small UTF-8 text files of flag lines. The check methods load the whole file
 * through readLines, which trims each line and returns an empty list when the file is absent, then
 * test for an exact line. A file that does not exist therefore counts as having no flags set.
 * writeFile creates parent directories and either replaces or appends; read and write errors are
 * printed and swallowed, so callers get an empty or partial result rather than an exception.
 */
package com.evretro.official.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 联运记录文件读写，文件每行一项：init_time=...、firstRegister=1、firstPay=1
 */
public class FileUtils {

    /**
     * 还没有记录过注册时为 true
     */
    public static boolean getIsFirstRegister(String path) {
        // Matches only the exact trimmed line, so "firstRegister=1 " counts but "firstRegister =
        // 1" and "firstRegister=0" do not; an absent file gives true.
        return !readLines(path).contains("firstRegister=1");
    }

    /**
     * 还没有记录过支付时为 true
     */
    public static boolean isFirstPay(String path) {
        return !readLines(path).contains("firstPay=1");
    }

    /**
     * 记录的初始化时间（毫秒），没有时返回 ""
     */
    public static String getInitTime(String path) {
        for (String line : readLines(path)) {
            if (line.startsWith("init_time=")) {
                // The first matching line wins, and a bare "init_time=" yields "", the same result
                // as having no such line.
                return line.substring("init_time=".length());
            }
        }
        return "";
    }

    /**
     * 覆盖写入
     */
    public static void writeFile(String path, String text) {
        writeFile(path, text, false);
    }

    /**
     * 写入文本，append 为 true 时追加到末尾；目录不存在时创建
     */
    public static void writeFile(String path, String text, boolean append) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer writer = null;
        try {
            // With append false the file is truncated first, so any earlier flag lines are lost
            // unless the new text repeats them.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing flushes the writer's buffer; without it, the text may never reach
                    // the file.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 目录下的文件名，目录不存在时为空列表
     */
    public static List<String> getFileNames(String dir) {
        List<String> names = new ArrayList<>();
        // listFiles gives null for an absent path, a non-directory or an I/O error. Names are
        // bare, without the directory, and come in no guaranteed order.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        return names;
    }

    /**
     * 读取全部行，文件不存在时为空列表
     */
    private static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        File file = new File(path);
        if (!file.exists()) {
            return lines;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // This trimming is what lets the flag checks ignore surrounding spaces; on an
                // IOException, the lines read so far are still returned.
                lines.add(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }
}
