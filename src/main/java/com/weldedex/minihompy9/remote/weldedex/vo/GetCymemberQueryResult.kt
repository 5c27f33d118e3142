/*
 * Models a query response: status code, description, total count and a result list that may be
 * null, holding member entries.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GetCymemberQueryResult(
    val code: Int,
    val desc: String,
    val total: Int,
    val result: List<Data>?
) {
    data class Data(
        val svc_inst_no: String,
        val cust_nm: String?,
        val svc_stat_cd: String,
        val cust_nick_nm: String?,
        val nsvc_inst_no: String,
        val thumb: String?,
        val relation: Int
    )
}
