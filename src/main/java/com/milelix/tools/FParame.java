package com.milelix.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Data that the game fills: _appData holds "tracker" (the Analytics id), _LoginData "user_id".
 */
public class FParame {
    public static Map<String, String> _appData = new HashMap<String, String>();
    /**
     * Without "user_id", onUserSignIn sends no hit at all.
     */
    public static Map<String, String> _LoginData = new HashMap<String, String>();
}
