package com.allerio.apps.popcorn.ui.address.group;

public class GroupIlchonFragment {
}
