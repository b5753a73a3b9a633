/*
 * Pairs a start and an end BlcTimePoint with value equality and hashing, so ranges can be compared
 * or kept in hash collections. Either point may be null, and equals, hashCode and toString all
 * accept that.
 */
package com.iflytek.blc.push.entity;

public class BlcTimeRange {
    private BlcTimePoint startPoint;
    private BlcTimePoint endPoint;

    public BlcTimeRange(BlcTimePoint startPoint, BlcTimePoint endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * Two ranges are equal when both points match by BlcTimePoint.equals, with two null points
     * counting as a match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BlcTimeRange other = (BlcTimeRange) obj;
        if (endPoint == null) {
            if (other.endPoint != null) {
                return false;
            }
        }
        else if (!endPoint.equals(other.endPoint)) {
            return false;
        }
        if (startPoint == null) {
            if (other.startPoint != null) {
                return false;
            }
        }
        else if (!startPoint.equals(other.startPoint)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same two fields as equals, contributing 0 for a null point, so ranges that are
     * equal hash alike.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (endPoint == null ? 0 : endPoint.hashCode());
        result = 31 * result + (startPoint == null ? 0 : startPoint.hashCode());
        return result;
    }

    public BlcTimePoint getEndPoint() {
        return this.endPoint;
    }

    public BlcTimePoint getStartPoint() {
        return this.startPoint;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("BlcTimeRange [startPoint=")
                .append(startPoint).append(", endPoint=").append(endPoint)
                .append("]").toString();
    }
}
