/*
 * Compares member lists by identity string, treating two lists as the same when sizes match and
 * each identity in the first is found in the second.
 */
package com.allerio.apps.popcorn.ui.address.controller;

import com.weldedex.minihompy.ilchon.data.GroupInfoData;

import java.util.ArrayList;

public class CompareController {

    /**
     * Size is checked first, so lists of different length return false without a scan; order does
     * not matter.
     */
    public static boolean isSame(ArrayList<GroupInfoData.Group.Member> list1, ArrayList<GroupInfoData.Group.Member> list2) {
        if (list1.size() == list2.size()) {
            for (GroupInfoData.Group.Member member : list1) {
                if (!isExist(member.identity, list2)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Scans linearly and returns true on the first equal identity, false for an empty list.
     */
    public static boolean isExist(String identity, ArrayList<GroupInfoData.Group.Member> members) {
        for (GroupInfoData.Group.Member member : members) {
            if (member.identity.equals(identity)) {
                return true;
            }
        }
        return false;
    }
}
