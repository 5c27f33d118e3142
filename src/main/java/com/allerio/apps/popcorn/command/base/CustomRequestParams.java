/*
 * Adds an overload that takes the name, value, file name and type from one ChocoPairStream and
 * hands them to the inherited four-argument put.
 */
package com.allerio.apps.popcorn.command.base;

import com.loopj.android.http.RequestParams;

/**
 * loopj RequestParams 에 명령의 스트림 값(ChocoPairStream)을 바로 넣는 put 을 더한 것.
 */
public class CustomRequestParams extends RequestParams {

    /**
     * 스트림 값을 파일 이름, 내용 형식과 함께 multipart 항목으로 넣는다.
     */
    public void put(ChocoPairStream pair) {
        // A null pair, name or value is silently skipped, so no part is added for it. File name
        // and type may still be null.
        if (pair == null || pair.getName() == null || pair.getValue() == null) {
            return;
        }
        put(pair.getName(), pair.getValue(), pair.getFileName(), pair.getType());
    }
}
