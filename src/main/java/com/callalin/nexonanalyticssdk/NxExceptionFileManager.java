/*
 * Stores exception records as a comma-separated sequence in one file under the app's files
 * directory, and reads them back as a JSON array of maps. writeFile appends one record per call,
 * readFile wraps the whole file in brackets and parses it with Gson, and deleteFile removes it.
 * All three build the same path, so callers pair readFile with deleteFile to consume the stored
 * records.
 */
package com.callalin.nexonanalyticssdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Exception 에서 발생 정보를 file 에 쓰고 읽고 지우는 기능을 수행한다.
 */

public class NxExceptionFileManager {
    public static final String EXCEPTION_FILE_NAME = "nexonanalytics_exception.txt";
    private static final String PACKAGE_NAME = "/analytics_subdata";

    private Context mContext;

    private NxExceptionFileManager() {
    }

    public NxExceptionFileManager(Context context) {
        mContext = context;
    }

    /**
     * 1) 디렉토리 유무 체크
     * 2) 파일 유무 체크 후 없으면 파일 생성, 있으면 "," 콤마먼저 삽입 후 exception 메세지 삽입
     *
     * @param exceptionMeg
     */
    public void writeFile(String exceptionMeg) {
        boolean fileExist = true;

        // The result of mkdir is not checked; if the directory can't be created, opening the
        // writer below throws, and that error is logged.
        File saveDir = new File(mContext.getFilesDir().getAbsolutePath() + PACKAGE_NAME);
        if (!saveDir.exists()) {
            NxLogcat.d("Save Dir is not exist!!");
            saveDir.mkdir();
        }

        String path = saveDir + "/" + EXCEPTION_FILE_NAME;

        File file = new File(path);
        // A missing or zero-length file gets no leading comma, so the first record starts the
        // sequence; after two writes the file holds "{a}\n,{b}\n".
        if (file.exists() && file.length()>0) {
            fileExist = true;
        } else {
            fileExist = false;
        }

        BufferedWriter writer = null;
        try {
            // Append mode keeps the earlier records in place.
            writer = new BufferedWriter(new FileWriter(file, true));

            // 파일이 있는 경우 콤마 삽입 추가
            if (fileExist) {
                writer.append(",");
            }

            writer.append(exceptionMeg);
            writer.newLine();
        } catch (Exception e) {
            // I/O errors are logged and swallowed, so a failed write loses that record without the
            // caller knowing.
            NxLogcat.e("Write File, " + e.toString());
        } finally {
            if (writer != null) {
                NxUtils.close(writer);
            }
        }
    }

    public List<Map<String, Object>> readFile() {
        List<Map<String, Object>> exceptins = null;

        File readFile = new File(mContext.getFilesDir().getAbsolutePath()
                + PACKAGE_NAME + "/" + EXCEPTION_FILE_NAME);

        if (!readFile.exists()) {
            NxLogcat.d("file not exists!");
        } else {
            // The buffer is sized from the file's byte length and filled by a single read call;
            // only the count that call returns is used.
            int size = (int) readFile.length();
            char[] buf = new char[size];

            FileReader reader = null;
            try {
                reader = new FileReader(readFile);
                int length = reader.read(buf);

                // The brackets turn the comma-separated records into a JSON array; an empty file
                // parses as "[]", which is an empty list.
                String str = "[";
                // 파일 크기(byte)보다 읽은 문자 수가 적을 수 있으므로 읽은 만큼만 사용
                str += new String(buf, 0, Math.max(length, 0));
                str += "]";

                Gson gson = new Gson();
                Type listType = new TypeToken<List<Map<String, Object>>>() {
                }.getType();
                exceptins = gson.fromJson(str, listType);
            } catch (Exception e) {
                NxLogcat.e("Read File, " + e.toString());
                // A read or parse failure yields null, the same result as a missing file.
                exceptins = null;
            } finally {
                if (reader != null) {
                    NxUtils.close(reader);
                }
            }
        }

        return exceptins;
    }

    public boolean deleteFile() {
        File delFile = new File(mContext.getFilesDir().getAbsolutePath()
                + PACKAGE_NAME + "/" + EXCEPTION_FILE_NAME);

        // Returns false when the file is absent or cannot be removed.
        return delFile.delete();
    }
}
