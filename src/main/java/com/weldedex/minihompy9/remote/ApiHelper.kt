/*
 * Builds a base URL for each remote service interface from an environment type and a debug flag,
 * then registers that URL with ApiManager, along with the shared session or null. initialize must
 * run before weldedexSession is read, because the session is lateinit and is created there. The
 * private helpers assemble each host: they pick a scheme by type, by flag or as a fixed value, put
 * the environment prefix in front of the subdomain, and let joinHostUrl combine scheme, subdomain
 * and domain.
 */
package com.weldedex.minihompy9.remote

import android.annotation.SuppressLint
import android.content.Context
import com.weldedex.minihompy9.app.api.ApiManager
import com.weldedex.minihompy9.remote.allerio.AireApi
import com.weldedex.minihompy9.remote.allerio.AireDVod
import com.weldedex.minihompy9.remote.allerio.AireFile
import com.weldedex.minihompy9.remote.allerio.AireImage
import com.weldedex.minihompy9.remote.allerio.AlleRio
import com.weldedex.minihompy9.remote.allerio.AireSearch
import com.weldedex.minihompy9.remote.allerio.AireSns
import com.weldedex.minihompy9.remote.allerio.AireSsl
import com.weldedex.minihompy9.remote.allerio.AireUpload
import com.weldedex.minihompy9.remote.allerio.AireVod
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.common.TinyUrl
import com.weldedex.minihompy9.remote.weldedex.CyAire
import com.weldedex.minihompy9.remote.weldedex.CyAuth
import com.weldedex.minihompy9.remote.weldedex.CyMember
import com.weldedex.minihompy9.remote.weldedex.CyMemberApi
import com.weldedex.minihompy9.remote.weldedex.CySearch
import com.weldedex.minihompy9.remote.weldedex.CyThumb
import com.weldedex.minihompy9.remote.weldedex.CyUpload
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.WeldedexSession

/**
 * The object keeps a session built from a Context for the life of the process, which lint reports
 * as a static leak.
 */
@SuppressLint("StaticFieldLeak")
object ApiHelper {

    /**
     * v is the prefix put in front of subdomains. PRD's empty prefix leaves production hosts
     * unchanged, so "image" stays "image", while TEST turns it into "timage".
     */
    enum class Type(val v: String) {
        PRD(""),
        QC("q"),
        TEST("t");
    }

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException, and each call to
     * initialize replaces it with a new session.
     */
    lateinit var weldedexSession: WeldedexSession

    fun initialize(context: Context, type: Type, debug: Boolean) {
        // The session is created first so that the registrations below that take it receive the
        // new instance.
        weldedexSession = WeldedexSession(context)

        // weldedex.com, weldedex.co.kr
        ApiManager.register(WeldedexOpen::class.java, weldedexSession, buildApiUrl(type, debug))
        ApiManager.register(CySearch::class.java, weldedexSession, buildSearchUrl(type, debug))
        ApiManager.register(CyAuth::class.java, weldedexSession, buildOauthUrl(type, debug))
        // This host and the next always use https and ignore both type and debug.
        ApiManager.register(CyUpload::class.java, weldedexSession, joinHostUrl(secureScheme(), "cyupload6", "weldedex.com"))
        ApiManager.register(CyMember::class.java, weldedexSession, joinHostUrl(secureScheme(), "cymember", "weldedex.com"))
        // This host uses plain http with no environment prefix, whatever the type.
        ApiManager.register(CyThumb::class.java, null, buildHttpUrl("cythumb", "weldedex.com"))
        ApiManager.register(CyMemberApi::class.java, null, buildUrlWithScheme("memberapi", "weldedex.com", type, debug))
        ApiManager.register(CyAire::class.java, null, buildUrlWithScheme("aire", "weldedex.com", type, debug))
        // allerio.com
        ApiManager.register(AllerioOpen::class.java, weldedexSession, joinHostUrl(secureScheme(), withVersionPrefix("www", type), "allerio.com"))
        ApiManager.register(AireSsl::class.java, null, buildUrlWithScheme("ssl", "allerio.com", type, debug))
        ApiManager.register(AireImage::class.java, null, buildUrl("image", "allerio.com", type))
        ApiManager.register(AireSns::class.java, null, buildUrlWithScheme("sns", "allerio.com", type, debug))
        ApiManager.register(AireDVod::class.java, null, buildUrl("dvod", "allerio.com", type))
        ApiManager.register(AireVod::class.java, null, buildUrl("vod", "allerio.com", type))
        ApiManager.register(AireUpload::class.java, weldedexSession, buildUrlWithScheme("upload", "allerio.com", type, debug))
        ApiManager.register(AireFile::class.java, null, buildUrl("file", "allerio.com", type))
        ApiManager.register(AireSearch::class.java, null, buildUrlWithScheme("search", "allerio.com", type, debug))
        ApiManager.register(AlleRio::class.java, null, buildUrlWithScheme("live", "allerio.com", type, debug))
        ApiManager.register(AireApi::class.java, null, buildUrlWithScheme("api", "allerio.com", type, debug))
        // tinyurl.com
        ApiManager.register(TinyUrl::class.java, null, buildHttpUrl("", "tinyurl.com"))
    }

    private fun buildHttpUrl(init: String, domain: String): String {
        return joinHostUrl(defaultScheme(), init, domain)
    }

    private fun buildUrl(init: String, domain: String, type: Type): String {
        return joinHostUrl(defaultScheme(), withVersionPrefix(init, type), domain)
    }

    /**
     * Debug selects http and otherwise https, whatever the type. For example, TEST with debug
     * false gives https and the subdomain "tsearch" for search.
     */
    private fun buildUrlWithScheme(init: String, domain: String, type: Type, debug: Boolean): String {
        return joinHostUrl(schemeForFlag(debug), withVersionPrefix(init, type), domain)
    }

    /**
     * Only QC uses weldedex.com; PRD and TEST use weldedex.co.kr, and only PRD uses https.
     */
    private fun buildApiUrl(type: Type, debug: Boolean): String {
        val domain = domainFor(type)
        // The subdomain comes from apiSubdomain, so TEST without debug builds "tapi" on the non-QC
        // domain over http.
        return joinHostUrl(schemeFor(type), apiSubdomain(type, debug), domain)
    }

    /**
     * The scheme and domain never change here and only the subdomain varies. For example, QC with
     * debug false gives "qcoauth2".
     */
    private fun buildOauthUrl(type: Type, debug: Boolean): String {
        val prefix = oauthSubdomain(type, debug)
        return joinHostUrl(secureScheme(), prefix, "weldedex.com")
    }

    /**
     * Port 3000 is carried inside the domain string. Only PRD without debug switches to https, and
     * every other combination uses http.
     */
    private fun buildSearchUrl(type: Type, debug: Boolean): String {
        return when (type) {
            Type.PRD -> if (debug) {
                joinHostUrl(defaultScheme(), "nsearch", "weldedex.com:3000")
            } else {
                joinHostUrl(secureScheme(), "nsearch", "weldedex.com:3000")
            }
            else -> {
                joinHostUrl(defaultScheme(), "nsearch", "weldedex.com:3000")
            }
        }
    }

    private fun schemeFor(type: Type): String = when (type) {
        Type.PRD -> "https"
        else -> "http"
    }

    private fun schemeForFlag(debug: Boolean): String =
        if (debug) "http" else "https"

    private fun secureScheme(): String = "https"

    private fun defaultScheme(): String = "http"

    /**
     * The order of checks matters. PRD wins even when debug is set, and debug then overrides QC
     * and TEST, so QC with debug gives "devapi". Only TEST reaches the else branch, which yields
     * "tapi".
     */
    private fun apiSubdomain(type: Type, debug: Boolean): String = when {
        type == Type.PRD -> "api"
        debug -> "devapi"
        type == Type.QC -> "qcapi"
        else -> type.v + "api"
    }

    /**
     * This follows the same order as apiSubdomain: PRD gives "oauth2" even in debug, debug gives
     * "oauth2dev", and only TEST reaches the else branch, giving "toauth2".
     */
    private fun oauthSubdomain(type: Type, debug: Boolean): String = when {
        type == Type.PRD -> "oauth2"
        debug -> "oauth2dev"
        type == Type.QC -> "qcoauth2"
        else -> type.v + "oauth2"
    }

    private fun domainFor(type: Type): String = when (type) {
        Type.QC -> "weldedex.com"
        else -> "weldedex.co.kr"
    }

    private fun withVersionPrefix(init: String, type: Type): String =
        type.v + init

    private fun joinHostUrl(scheme: String, initial: String, domain: String): String =
        if (initial.isEmpty()) "$scheme://$domain" else "$scheme://$initial.$domain"
}
