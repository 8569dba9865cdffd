/*
 * Describes one slot by id, name, type and version, with a reference to its parent cluster. Its
 * type string maps to an integer view type through SlotType, which slot view factories compare
 * against. Equality also requires equal parent clusters, while the hash uses only id, type and
 * version; this stays consistent because equal slots share those fields.
 */
package com.zalnotix.ui.dynamiclayout.component;

/**
 * 槽位基本类，主要保存槽位基本配置。
 *
 *
 */
public class Slot {

    private static final String EMPTY_NAME = "";

    private final long mId;
    private final String mName;
    private final String mType;
    private Cluster mParentCluster;
    private long mVersion;

    public Slot(long id, String name, String type) {
        mId = id;
        mName = name;
        mType = type;
    }

    public Slot(Slot slot) {
        this(slot.mId, slot.mName, slot.mType);
        mVersion = slot.mVersion;
        // The copy shares the source's parent reference; Cluster's copy constructor then
        // overwrites it with the new cluster.
        mParentCluster = slot.mParentCluster;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName == null ? EMPTY_NAME : mName;
    }

    public void setParentCluster(Cluster parentCluster) {
        mParentCluster = parentCluster;
    }

    public Cluster getParentCluster() {
        return mParentCluster;
    }

    public String getType() {
        return mType;
    }

    /**
     * Final, so every slot maps its type through the same function and equal type strings always
     * give equal view types.
     */
    public final int getViewType() {
        return SlotType.viewTypeOf(mType);
    }

    public long getVersion() {
        return mVersion;
    }

    public void setVersion(long version) {
        this.mVersion = version;
    }

    public boolean isName(String name) {
        return name != null && name.equals(mName);
    }

    public boolean isType(String type) {
        return mType.equals(type);
    }

    public boolean is(long slotId) {
        return mId == slotId;
    }

    @Override
    public String toString() {
        return "Slot(#" + mId + ")" + mName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Slot slot = (Slot) o;

        // Parents are compared with Cluster.equals, so two slots under distinct cluster objects
        // with the same id, type and version still count as equal.
        if (mParentCluster != null && !mParentCluster.equals(slot.mParentCluster)) {
            return false;
        } else if (mParentCluster == null && slot.mParentCluster != null) {
            return false;
        }
        if (mId != slot.mId) {
            return false;
        }
        if (mVersion != slot.mVersion) {
            return false;
        }
        return mType.equals(slot.mType);

    }

    @Override
    public int hashCode() {
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + mType.hashCode();
        result = 31 * result + (int) (mVersion ^ (mVersion >>> 32));
        return result;
    }

    public <T extends Slot> T copy() {
        return (T) new Slot(this);
    }

}
