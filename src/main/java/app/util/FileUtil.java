/*
 * Writes a string to a file path, replacing any previous contents, and reports success as a
 * boolean.
 */
package app.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtil {
    static {
        String path = Environment.getExternalStorageDirectory().getPath()+"/testTXT" ;
    }

    public static boolean writeText(String path, String content) {
        try {
            File filename = new File(path);
            FileOutputStream fos = new FileOutputStream(filename, false); // 定义一个fileoutputstream（）对象，（）里面参数1是写到哪，参数是写入方式（追加，和覆盖）
            // Closing the writer at the end of the try block also closes the underlying stream;
            // the writer uses the platform default charset.
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos))) { // 定义一个bufferedwriter写字符
                bw.write(content); // 也就是写什么
            }
            return true;
        } catch (IOException e) {
            // A file that cannot be opened or written ends here, and the method returns false.
            e.printStackTrace();
        }
        return false;
    }
}
