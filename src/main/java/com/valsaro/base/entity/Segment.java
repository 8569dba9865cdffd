package com.valsaro.base.entity;

/**
 * One segment of a multi-part video, in milliseconds. Compared with a position, it is equal
 * when the position lies within it.
 */
public class Segment implements Comparable<Integer> {
    private int start;
    private int end;

    public Segment(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public int compareTo(Integer position) {
        if (position < start) {
            return 1;
        }
        return position > end ? -1 : 0;
    }

    @Override
    public String toString() {
        return "Segment[" + start + "," + end + "]";
    }
}
