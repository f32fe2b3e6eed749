/*
 * Inherits load unchanged; the only difference is its own eager singleton, returned by a
 * getInstance that hides the parent's.
 */
package com.dralera.lovematch;

/** The chat route taken when ads are not off; it joins rooms as GlobalChatRouter does. */
public class VipChatRouter extends GlobalChatRouter {

    private static final VipChatRouter instance = new VipChatRouter();

    public static VipChatRouter getInstance() {
        return instance;
    }
}
