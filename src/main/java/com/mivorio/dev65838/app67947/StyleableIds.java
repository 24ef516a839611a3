/*
 * Holds four public static int arrays of fixed attribute identifiers, with one, four, thirteen and
 * eleven entries. The values rise by one through actionBarAttrIds, listAttrIds, headerAttrIds and
 * pullRefreshAttrIds in that order.
 */
package com.mivorio.dev65838.app67947;

public final class StyleableIds {

    public static final int[] headerAttrIds = {
        2130771992
    };

    public static final int[] pullRefreshAttrIds = {
        2130771993, 2130771994, 2130771995, 2130771996
    };

    public static final int[] actionBarAttrIds = {
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
        2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980
    };

    public static final int[] listAttrIds = {
        2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
        2130771988, 2130771989, 2130771990, 2130771991
    };
}
