package com.weldedex.minihompy.write.event;

/**
 * 비디오 데이터를 받았음을 이벤트 버스로 알리기 위한 이벤트.
 */
public class AireVideoDataReceivedEvent {
}
