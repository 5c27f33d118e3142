/*
 * Plain text parameter holding a field name and value; empty values and the text "null" are
 * dropped when the request is built.
 */
package com.allerio.apps.popcorn.command.base;

public class ChocoPairString implements ChocoPair<String> {
    private String name;
    private String value;

    public ChocoPairString(String name, String value) {
        this.name = name;
        this.value = value;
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
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives "name=value", for example "page=2".
        return name + "=" + value;
    }
}
