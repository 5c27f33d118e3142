/*
 * Keeps the people lists shown in the address screens, groups with per-group details, followings,
 * followers and celebrities, in one shared instance. Callers fill each list with clear then add,
 * and the getters return the live lists, so changes through them show up here. Group removal and
 * edits act on both the detail map and the group list.
 */
package com.allerio.apps.popcorn.ui.address.controller;

import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.ilchon.data.FollowListData;
import com.weldedex.minihompy.ilchon.data.GroupInfoData;
import com.weldedex.minihompy.ilchon.data.GroupListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleDataController {

    private GroupListData groupListData = new GroupListData();
    private final Map<String, GroupInfoData> groupInfoMap = new HashMap<String, GroupInfoData>();
    private final List<FollowListData.LinkList> followings = new ArrayList<>();
    private final List<FollowListData.LinkList> followers = new ArrayList<>();
    private final List<CelebrityData> celebrities = new ArrayList<>();
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    public static final PeopleDataController INSTANCE = new PeopleDataController();

    public static PeopleDataController getInstance() {
        return PeopleDataController.INSTANCE;
    }

    private PeopleDataController() {
    }

    public void clearCelebrities() {
        celebrities.clear();
    }

    public void addCelebrities(List<CelebrityData> cd) {
        this.celebrities.addAll(cd);
    }

    public List<CelebrityData> getCelebrities() {
        return celebrities;
    }

    public void clearFollowers() {
        this.followers.clear();
    }

    public void addFollowers(List<FollowListData.LinkList> fd) {
        this.followers.addAll(fd);
    }

    public List<FollowListData.LinkList> getFollowers() {
        return followers;
    }

    public void clearFollowings() {
        this.followings.clear();
    }

    public void addFollowings(List<FollowListData.LinkList> fd) {
        this.followings.addAll(fd);
    }

    public List<FollowListData.LinkList> getFollowings() {
        return followings;
    }

    public void clearGroups() {
        this.groupInfoMap.clear();
        // A fresh GroupListData replaces the old one instead of emptying its list, so a reference
        // from an earlier getGroups call keeps the old groups.
        this.groupListData = new GroupListData();
    }

    public GroupInfoData getGroupInfo(String groupId) {
        return groupInfoMap.get(groupId);
    }

    public void addGroupInfo(String groupId, GroupInfoData gid) {
        groupInfoMap.put(groupId, gid);
    }

    /**
     * Drops the details and the first list entry with this gid; the break is needed because
     * removal shrinks the list below the saved size.
     */
    public void removeGroupInfo(String groupId) {
        groupInfoMap.remove(groupId);
        int size = groupListData.groupList.size();
        for (int i = 0; i < size; i++) {
            if (groupListData.groupList.get(i).gid.equals(groupId)) {
                groupListData.groupList.remove(i);
                break;
            }
        }
    }

    public GroupListData getGroups() {
        return groupListData;
    }

    public void setGroups(GroupListData glg) {
        this.groupListData = glg;
    }

    public void addGroups(GroupListData.GroupList gl) {
        groupListData.groupList.add(gl);
    }

    /**
     * Replaces every entry whose gid matches, with no break; an unknown gid changes nothing, and
     * the size stays the same since entries are only overwritten.
     */
    public void modifyGroups(String gid, GroupListData.GroupList gl) {
        int size = groupListData.groupList.size();
        for (int i = 0; i < size; i++) {
            if (groupListData.groupList.get(i).gid.equals(gid)) {
                groupListData.groupList.set(i, gl);
            }
        }
    }
}
