/*
 * A checked exception type with no members beyond its serialVersionUID.
 */
package com.weldedex.minihompy.bgm.service;

/**
 *
 * 커스텀 예외 클래스.
 *
 */
public class CyBGMMediaException extends Exception {

	private static final long serialVersionUID = 12L;
}
