/*
 * Classes in this package that name PageInfo get this subclass. It declares only its own
 * serialVersionUID.
 */
package com.allerio.apps.popcorn.model.mov;

/**
 * 목록 페이지 정보 (공통 PageInfo 와 같다).
 */
public class PageInfo extends com.allerio.apps.popcorn.model.common.PageInfo {

    private static final long serialVersionUID = 1429612564937479058L;
}
