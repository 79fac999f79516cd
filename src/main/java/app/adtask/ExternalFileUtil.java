/*
 * Keeps small text files in two dot-named directories at the root of external storage: one
 * directory holds named line lists, the other holds named uid strings. Each method first checks
 * that storage is mounted. It then builds a path from a fixed directory name, a fixed prefix and
 * the caller's name, and reports failure as false or an empty string instead of throwing.
 * appendToList and writeUid create their directory when it is missing, so hasList, containsLine
 * and readUid find a file only after a write has succeeded. Lists are written as CRLF-terminated
 * lines, and containsLine reads them back one line at a time.
 */
package app.adtask;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExternalFileUtil {
    public static final String TAG = "FileUtil";
    /**
     * Put in front of the caller's list name, so appendToList("a", ...) writes to the file
     * xx_f_list_a inside the .xxxabc directory under the external storage root.
     */
    public static final String listFilePrefix = "xx_f_list_";
    public static final String listDirName = ".xxxabc";

    /**
     * Put in front of the caller's uid name in the same way, inside the .mpsdk directory.
     */
    public static final String uidFilePrefix = "mp_game_act_uid_";
    public static final String uidDirName = ".mpsdk";

    /**
     * Returns true only when storage is mounted and the list file exists with at least one byte;
     * unmounted storage, a missing or empty file, or any exception all give false.
     */
    public static boolean hasList(String listName) {
        boolean result = false;
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File fileRoot = Environment.getExternalStorageDirectory();
                File listFile = new File(fileRoot + File.separator + listDirName, listFilePrefix + listName);
                if(!listFile.exists()) {
                    System.err.println("file is not exists");
                    return false;
                }
                if(listFile.length() > 0) return true;
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Matches whole lines exactly, so the argument must equal a stored line without its CRLF
     * terminator; partial or case-insensitive matches return false.
     */
    public static boolean containsLine(String listName, String line) {
        boolean result = false;
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File fileRoot = Environment.getExternalStorageDirectory();

                File listFile = new File(fileRoot + File.separator + listDirName, listFilePrefix + listName);
                if(!listFile.exists()) {
                    System.err.println("file is not exists");
                    return false;
                }

                FileInputStream inStream = null;
                DataInputStream in = null;

                try {
                    inStream = new FileInputStream(listFile);
                    in = new DataInputStream(inStream);
                    String line_in;
                    // readLine ends a line at \n, \r or \r\n, so the "\r\n" written by
                    // appendToList is not part of line_in.
                    while ((line_in = in.readLine()) != null) {
                        if (line.equals(line_in)) {
                            return true;
                        }
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                } finally {
                    // If a close throws, the outer catch swallows it and the method returns
                    // result, which is false, even after a match was found.
                    if (inStream != null) inStream.close();
                    if (in != null) in.close();
                }
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the file's bytes decoded with the platform default charset, or "" when storage is
     * unmounted, the file is missing or reading fails, so a caller cannot tell an empty uid from a
     * missing one.
     */
    public static String readUid(String uidName) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File fileRoot = Environment.getExternalStorageDirectory();

            File uidFile = new File(fileRoot + File.separator + uidDirName, uidFilePrefix + uidName);
            if(!uidFile.exists()) {
                System.err.println("file is not exists");
                return "";
            }

            FileInputStream in = null;

            try {
                in = new FileInputStream(uidFile);
                // The buffer length comes from available(), and a single read call fills it.
                byte[] data = new byte[in.available()];
                in.read(data);
                String uid = new String(data);
                return uid;
            } catch (Exception e){
                return "";
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Replaces any existing uid file, because the stream is not opened in append mode; returns
     * true only after the bytes are written, otherwise false.
     */
    public static boolean writeUid(String uidName, String uid) {
        boolean result = false;
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File fileRoot = Environment.getExternalStorageDirectory();
                File fileDir = new File(fileRoot + File.separator + uidDirName);
                File uidFile = new File(fileRoot + File.separator + uidDirName + File.separator + uidFilePrefix + uidName);
                // mkdir creates only this one level, and its result is ignored; if it fails,
                // opening the file throws FileNotFoundException and the method returns false.
                if (!fileDir.exists()) fileDir.mkdir();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(uidFile);
                    out.write(uid.getBytes());
                    // The true return is decided before finally closes the stream, so a failure in
                    // close is only printed.
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e) {
        }
        return result;
    }
        
    /**
     * Adds one line per call and never checks for duplicates: appending "x" twice stores two "x"
     * lines, and containsLine still finds "x".
     */
    public static boolean appendToList(String listName, String line) {
        boolean result = false;
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File fileRoot = Environment.getExternalStorageDirectory();
                File fileDir = new File(fileRoot + File.separator + listDirName);
                File listFile = new File(fileRoot + File.separator + listDirName + File.separator + listFilePrefix + listName);
                if (!fileDir.exists()) fileDir.mkdir();
                FileOutputStream out = null;
                try {
                    // Append mode creates the file if it is absent and otherwise writes after its
                    // current end.
                    out = new FileOutputStream(listFile, true);
                    out.write(line.getBytes());
                    // The CRLF terminator separates entries, which lets containsLine's readLine
                    // split them back into records.
                    out.write("\r\n".getBytes());
                    return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e) {
        }
        return result;
    }
}
