/*
 * Static file helpers: an existence check, a whole-file UTF-8 read that turns any failure into "",
 * and a UTF-8 write that creates the directory and file as needed and throws when it cannot.
 * isFileExist and writeFile both join directory and name with the platform separator, so a file
 * written through one path string is found through the same string.
 */
package com.gd.gdinfo.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具类
 */

public class GDInfoIOUtil {
    private static final String TAG = "GDInfoIOUtil";
    
    /**
     * 判断SDcard是否存在
     */
    public static boolean isSdcardExist ()
    {
        // True only for MEDIA_MOUNTED; a card mounted read-only reports a different state and
        // gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 检查 target/fileName 文件是否存在
     * @param target
     * @param fileName
     */
    public static boolean isFileExist (String target , String fileName)
    {
        // The path is built as directory + separator + name, the same way writeFile builds it.
        File file = new File(target + File.separator + fileName );
        if ( file.exists() )
            return true ;
        else
            return false ;
    }
    
    /**
     * 以 UTF-8 读取文件内容，并返回字符串；出错时返回空字符串
     * @param filePath
     * @param fileName
     */
    public static String readFile ( String filePath, String fileName  )
    {
        // Lines are joined again with '\n' and the final line break is dropped; for example
        // "a\r\nb\n" comes back as "a\nb".
        try {
            File file = new File(filePath, fileName);
            StringBuilder sb = new StringBuilder();
            String line;
            try (FileInputStream fis = new FileInputStream(file); InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
                 BufferedReader br = new BufferedReader(isr)) {
                boolean first = true;
                while ((line = br.readLine()) != null) {
                    if (!first) {
                        sb.append('\n');
                    }
                    sb.append(line);
                    first = false;
                }
            }
            return sb.toString();
        }catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + fileName, e);
            return "";
        }catch (IOException e) {
            Log.e(TAG, "Failed to read file: " + fileName, e);
            return "";
        }
    }
    
    /**
     * 写入内容到文件 [默认使用 UTF-8 编码]
     * @param filePath 目标目录路径
     * @param fileName 文件名（非空）
     * @param writeStr 要写入的内容（非空）
     * @throws IOException 如果目录创建失败、文件无法创建或写入失败
     */
    public static void writeFile(String filePath, String fileName, String writeStr) throws IOException {
        // 参数校验（非空检查）
        if (filePath == null || fileName == null || writeStr == null) {
            // Null arguments raise an unchecked IllegalArgumentException, not the declared
            // IOException.
            throw new IllegalArgumentException("Parameters cannot be null");
        }
        
        // ✅ 创建目录（如果不存在）
        File dir = new File(filePath);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            if (!dir.mkdirs()) {
                throw new IOException("Failed to create directory: " + filePath);
            }
        }
        
        // ✅ 创建文件（如果不存在）
        File file = new File(filePath + File.separator + fileName);
        if (!file.exists()) {
            // createNewFile returning false becomes an explicit IOException here, instead of being
            // left to the stream open below.
            if (!file.createNewFile()) {
                throw new IOException("Failed to create file: " + file.getPath());
            }
        }
        
        // ✅ 使用 try-with-resources 自动关闭流
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(writeStr.getBytes(StandardCharsets.UTF_8));
        }
    }
}
