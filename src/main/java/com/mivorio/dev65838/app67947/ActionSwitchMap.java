/*
 * Built once at class load, this table maps each LinkAction ordinal to a case number:
 * SHOW_RSS_CONTENT 1, OPEN_LINK_IN_APP 2, OPEN_LINK_IN_BROWSER 3.
 */
package com.mivorio.dev65838.app67947;

/**
 * Switch case indices of the link actions, by ordinal
 */
final class ActionSwitchMap {

    static final int[] linkActionCases = new int[LinkAction.values().length];

    static {
        // Each store has its own try, so a constant missing at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            linkActionCases[LinkAction.SHOW_RSS_CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            linkActionCases[LinkAction.OPEN_LINK_IN_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            linkActionCases[LinkAction.OPEN_LINK_IN_BROWSER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

}
