/*
 * Carries one post change: its kind (MODIFY, WRITE or DELETE), the post's identity and an optional
 * list position.
 */
package com.weldedex.minihompy.write.upload;

public class WriteUploadEvent {
    public static final  int MODIFY = 0;
    public static final int WRITE = 1;
    public static final int DELETE = 2;

    int type = WRITE;

    String postIdentity;
    /**
     * Stays -1 when the two-argument constructor is used, until setPosition changes it.
     */
    int position = -1;

    public WriteUploadEvent(int type, String postIdentity){
        this.type = type;
        this.postIdentity = postIdentity;
    }
    public WriteUploadEvent(int type, String postIdentity, int pos){
        this.type = type;
        this.postIdentity = postIdentity;
        this.position = pos;
    }


    public String getPostIdentity() {
        return postIdentity;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
