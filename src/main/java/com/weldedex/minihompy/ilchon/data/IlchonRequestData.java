package com.weldedex.minihompy.ilchon.data;

/**
 * Request body for one ilchon; isFavorite is the string "true" or "false".
 */
public class IlchonRequestData {

    public String friendId; //일촌의 id
    
    public String friendTitle; //일촌의 이름
    
    public String myTitle; //자신의 타이틀
    
    public String isFavorite; //즐겨찾기 유무 true%false
}
