package com.allerio.apng;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole file into memory before handing it to prepare, so memory use grows with file
 * size; an empty file passes a zero-length array.
 */
public class APNGBitmap extends NativeAPNG {

    /**
     * path의 파일을 모두 읽어서 NativeAPNG의 prepare 함수로 넘겨줌
     */
    public void setDataSource(String path) throws IOException {
        InputStream is = null;
        try {
            // path로 InputStream을 만들고
            is = new FileInputStream(path);
            // ByteArrayOutputStream을 이용해서 읽은 데이터를 배열 형태로 저장
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int length = 0;
            // 1024-byte chunks; read may return fewer bytes, so only the first length bytes of
            // each chunk are written.
            byte[] data = new byte[1024];

            while ((length = is.read(data)) != -1) {
                baos.write(data, 0, length);
            }
            // NativeAPNG -> prepare 함수로 이렇게 만든 데이터를 전송
            prepare(baos.toByteArray());
            baos.close();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }
}
