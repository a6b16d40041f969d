/*
 * Orders SortModel items by sort letter with # last, and breaks ties using the pinyin initials of
 * their names from CharacterParser.
 */
package com.cylato.travel.view;

import com.cylato.travel.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，# 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return CharacterParser.getInstance().getSelling(o1.getName())
                    .compareTo(CharacterParser.getInstance().getSelling(o2.getName()));
        }
        // Equal letters were handled above, so a # on either side decides the order here. B
        // against # returns -1, which puts B first.
        if (o1.getSortLetters().equals("#")) {
            return 1;
        }
        if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
