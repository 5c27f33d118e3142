/*
 * Base class for chat server responses. The int result sits beside the result code that BaseVo
 * already carries. The two are separate fields and are set independently.
 */
package com.allerio.apps.popcorn.model.message.conn.parser;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 채팅 서버(conn) 응답의 공통 부분. result 는 채팅 서버의 처리 결과 코드 (예: 200 성공, 104 일부 대상 불가).
 */
public class ConnChatCommon extends BaseVo {

    private static final long serialVersionUID = 5669622121498882285L;

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
