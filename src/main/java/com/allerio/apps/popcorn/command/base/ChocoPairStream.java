/*
 * Stream upload parameter: a field name and an InputStream, with the file name, content type and
 * size that describe it; the request builder passes the whole pair to CustomRequestParams.put.
 */
package com.allerio.apps.popcorn.command.base;

import java.io.InputStream;

public class ChocoPairStream implements ChocoPair<InputStream> {
    private String name;
    private InputStream stream;
    private String fileName;
    private String type;
    /**
     * Byte size as given by the caller; this class does not compare it with the stream.
     */
    private long size;

    public ChocoPairStream(String name, InputStream stream, String fileName, String type, long size) {
        this.name = name;
        this.stream = stream;
        this.fileName = fileName;
        this.type = type;
        this.size = size;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public InputStream getValue() {
        return stream;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setValue(InputStream stream) {
        this.stream = stream;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
