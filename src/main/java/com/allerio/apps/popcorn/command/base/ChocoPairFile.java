/*
 * File upload parameter: the field name and the file to send, plus a fileName that toString shows
 * when no file is set.
 */
package com.allerio.apps.popcorn.command.base;

import java.io.File;

public class ChocoPairFile implements ChocoPair<File> {
    private String name;
    private File value;
    private String fileName;

    public ChocoPairFile(String name, File value, String fileName) {
        this.name = name;
        this.value = value;
        this.fileName = fileName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public File getValue() {
        return value;
    }

    @Override
    public void setValue(File value) {
        this.value = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // Example: name "photo", no file and fileName "a.jpg" give "photo=/fileName:a.jpg".
        return name + "=" + (value!= null?value.getName():"/fileName:"+fileName);
    }
}
