/*
 * Two callbacks split each reply by kind: an acknowledgement packet or an error packet.
 */
package com.weldedex.vcsclient.vidconfengine;

/**
 * Told by NetworkClient's receive thread about each reply of the VCS server.
 */
public interface NetworkClientObserver {
    void ackReceived(NetworkClient.AckPacket ackPacket);

    void errorReceived(NetworkClient.ErrorPacket errorPacket);
}
