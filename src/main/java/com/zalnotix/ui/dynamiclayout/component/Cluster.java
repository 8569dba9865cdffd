/*
 * Describes a cluster of slots by id, name, type and version, and owns the list of Slot objects
 * that point back to it through their parent cluster. The copy constructor and copy() duplicate a
 * cluster together with copies of its slots, and each slot copy is re-parented to the new cluster.
 * equals and hashCode rest on id, type and version only, so name and slots do not affect them.
 */
package com.zalnotix.ui.dynamiclayout.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 集群基本类,保存了集群基础配置
 *
 */
public class Cluster {

    private static final String EMPTY_NAME = "";

    private final long mId;
    private final String mName;
    private final String mType;
    /**
     * Null until set; getSlots turns null into an empty list, and setSlots stores the given list
     * itself without copying it or re-parenting its slots.
     */
    private List<Slot> mSlots;
    private long mVersion;

    public Cluster(long id, String name, String type) {
        mId = id;
        mName = name;
        mType = type;
    }

    public Cluster(Cluster cluster) {
        this(cluster.mId, cluster.mName, cluster.mType);
        mVersion = cluster.mVersion;
        // An empty source list becomes null here, so isValid is false for the copy just as it is
        // for the source.
        if (cluster.getSlots().isEmpty()) {
            mSlots = null;
        } else {
            mSlots = new ArrayList<>(cluster.getSlots().size());
            for (Slot slot : cluster.getSlots()) {
                // copy() is polymorphic, so slot subclasses keep their own type; the copy still
                // points at the source cluster until the next line re-parents it.
                Slot copySlot = slot.copy();
                copySlot.setParentCluster(this);
                mSlots.add(copySlot);
            }
        }
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName == null ? EMPTY_NAME : mName;
    }

    public List<Slot> getSlots() {
        return mSlots == null ? Collections.<Slot>emptyList() : mSlots;
    }

    public void setSlots(List<Slot> slots) {
        this.mSlots = slots;
    }

    public String getType() {
        return mType;
    }

    public boolean isValid() {
        return mSlots != null && !mSlots.isEmpty();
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

    public boolean is(long clusterId) {
        return mId == clusterId;
    }

    @Override
    public String toString() {
        return "Cluster(#" + mId + ")" + mName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Cluster cluster = (Cluster) o;

        if (mId != cluster.mId) {
            return false;
        }
        if (mVersion != cluster.mVersion) {
            return false;
        }
        return mType.equals(cluster.mType);

    }

    @Override
    public int hashCode() {
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + mType.hashCode();
        result = 31 * result + (int) (mVersion ^ (mVersion >>> 32));
        return result;
    }

    /**
     * 关于Cluster Slot对象拷贝，需要遵循以下流程：
     * 1.在创建子类时，覆写copy方法，创建子类对象。
     * 因为Cluster slot对象为共用而非私有因此拷贝动作需自己执行。
     * 2.传入原对象
     * 3.发生拷贝时，一般处理方法应该是：
     * - 去除需要拷贝模式需要处理的参数（一般应为slot。）
     * - 除需要处理的参数外，控制对象需要完全拷贝
     * @param <T> 泛型，允许继承的子类为泛型
     * @return Cluster or Cluster's children
     */
    public <T extends Cluster> T copy() {
        // A subclass that does not override copy gets a plain Cluster back.
        return (T) new Cluster(this);
    }

}
