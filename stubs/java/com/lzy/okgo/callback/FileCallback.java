/*
 * Buffers the whole response body in memory, then writes it over Downloads/fileName.
 */
package com.lzy.okgo.callback;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** Part of the OkGo stand-in (see OkGo): saves the response body under fileName in Downloads. */
public abstract class FileCallback extends AbsCallback<File> {

    private final String fileName;

    public FileCallback(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(response.body().bytes());
        }
        return file;
    }
}
