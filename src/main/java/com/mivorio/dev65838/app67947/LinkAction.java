package com.mivorio.dev65838.app67947;

/**
 * Clicking on a link determines one of three actions
 */
enum LinkAction {

    /**
     * The order fixes the ordinals used by ActionSwitchMap.
     */
    SHOW_RSS_CONTENT,
    OPEN_LINK_IN_APP,
    OPEN_LINK_IN_BROWSER

}
