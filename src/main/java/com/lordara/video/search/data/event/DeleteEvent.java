/*
 * Describes a delete request built only through two factories: deleteAll sets the all flag plus a
 * child flag, while deleteOne sets an item id instead. Receivers should check isDeletingAll first.
 */
package com.lordara.video.search.data.event;

public class DeleteEvent {
    private int mPosition;
    /**
     * Stays -1 for delete-all events, since only deleteOne sets it.
     */
    private long mId = -1;
    private boolean mIsDeletingAll;
    private boolean mIsDeletingChild;

    /**
     * Private so instances come only from the factories.
     */
    private DeleteEvent() { }

    public static DeleteEvent deleteAll(int position, boolean isDeletingChild){
        DeleteEvent event = new DeleteEvent();
        event.mPosition = position;
        event.mIsDeletingAll = true;
        event.mIsDeletingChild = isDeletingChild;
        return event;
    }

    public static DeleteEvent deleteOne(int position, long id){
        DeleteEvent event = new DeleteEvent();
        event.mPosition = position;
        event.mId = id;
        return event;
    }

    public boolean isDeletingAll() {
        return mIsDeletingAll;
    }

    public int getPosition() {
        return mPosition;
    }

    public long getItemId() {
        return mId;
    }

    public boolean isDeletingChild(){
        return mIsDeletingChild;
    }
}
