package com.allerio.apps.popcorn.model.common;

import java.io.Serializable;

/**
 * 모든 데이터 정보가 상속받는 data 클래스.
 * 만약 해당 패킷을 처리하는 클래스의 데이터가 따로 필요하면 이 베이스 클래스를 상속받아 구현한다.
 */
public class BaseVo extends BaseVoNoSerializable implements Serializable {

    /**
     * Changing this id breaks deserialization of every subclass instance already written.
     */
    private static final long serialVersionUID = 6662942332559597982L;
}
