/*
 * Turns a map of mixed values into the string map that form bodies are built from.
 */
package com.velnofen.voicetotext.tools;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
    /** The request's fields as form strings. */
    public static Map<String, String> map(Map<String, Object> map) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // String.valueOf turns 3 into "3" and a null value into "null".
            fields.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return fields;
    }
}
