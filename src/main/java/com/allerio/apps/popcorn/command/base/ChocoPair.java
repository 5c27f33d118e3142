/*
 * Named value sent as one request parameter; implementations carry strings, files or streams.
 */
package com.allerio.apps.popcorn.command.base;

public interface ChocoPair<ValueType> {
    public String getName();
    public void setName(String name);
    public ValueType getValue();
    public void setValue(ValueType value);
}
