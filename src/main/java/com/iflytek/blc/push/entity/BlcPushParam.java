/*
 * Carries the allowed ids, the forbidden ids and an extras map for a push request; getAllowIdParam
 * turns the allowed list into one comma-separated string.
 */
package com.iflytek.blc.push.entity;

import java.util.List;
import java.util.Map;

public class BlcPushParam {

    private List<String> allowIds;

    private List<String> forbidIds;

    private Map<String, String> extraInfo;

    public BlcPushParam(List<String> allowIds, List<String> forbidIds,
            Map<String, String> extraInfo) {
        super();
        this.allowIds = allowIds;
        this.forbidIds = forbidIds;
        this.extraInfo = extraInfo;
    }

    public List<String> getAllowIds() {
        return allowIds;
    }

    /**
     * Joins allowIds with commas, e.g. [a, b, c] gives "a,b,c"; null or an empty list gives null
     * rather than an empty string, and the loop leaves a trailing comma that the next step
     * removes.
     */
    public String getAllowIdParam() {
        if (allowIds == null || allowIds.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String id : allowIds) {
            sb.append(id);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public List<String> getForbidIds() {
        return forbidIds;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

}
