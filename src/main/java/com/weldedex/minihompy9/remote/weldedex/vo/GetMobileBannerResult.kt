package com.weldedex.minihompy9.remote.weldedex.vo

/**
 * 모바일 배너 조회
 */
data class GetMobileBannerResult(
    val actionType:String,
    val regDt:Long,
    val bannerId:Int,
    val zone:String,
    val identity:Int,
    val imageUrl:String,
    val landingUrl:String,
    val operator:String,
    val width:Int,
    val height:Int
)
