package com.weldedex.minihompy9.remote.weldedex.vo

/**
 * 나에게 쓴 글, 내가 쓴 글 List 등록된 글 존재 여부 값 조회
 */
data class GetNewListCountResult(
    val count:Int
)
