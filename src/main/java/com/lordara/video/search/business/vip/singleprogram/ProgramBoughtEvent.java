/*
 * Sticky event posted when a program is found bought. Equality and hash depend only on programId,
 * so two events for one program are equal.
 */
package com.lordara.video.search.business.vip.singleprogram;

public class ProgramBoughtEvent {

    private long programId;

    ProgramBoughtEvent(long programId) {
        this.programId = programId;
    }

    public long getProgramId() {
        return programId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProgramBoughtEvent that = (ProgramBoughtEvent) o;

        return programId == that.programId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones. For example, programId 0x100000005 gives 1 ^ 5
        // = 4.
        return (int) (programId ^ (programId >>> 32));
    }
}
