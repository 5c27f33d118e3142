/*
 * A marker object with no fields, so its type is the only thing it conveys.
 */
package com.weldedex.minihompy.home.event;

public class OpenGallery {

    public OpenGallery(){}
}
