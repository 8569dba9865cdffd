/*
 * Models a play-list entry and how it becomes something playable. Subclasses implement
 * createPlayInfo to build the sources, the runnable* methods to load the current item, its
 * neighbours or a chosen index, and toBuilder to convert back to a builder. The base class
 * supplies defaults: no album, no download and no expiry. URIPlayItem plays the addresses it
 * holds. PlayItemUtil converts between builders and items in both directions, and picks the kind
 * of item from the builder's type and vid.
 */
package com.valsaro.base.manager.datasource;

import com.valsaro.base.api.RequestParam;
import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.manager.PlayInfo;
import com.valsaro.base.utils.AppContext;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.ArrayList;

/**
 * One item of a play list: its identity, addresses per definition and what is shown of it.
 * Subclasses load what they need to play it (runnable* methods run on worker threads).
 */
public abstract class PlayItem {
    public int index;
    public int startPosition;
    public int type;
    public String title;
    public String poster;
    public String summary;
    public String reserved;
    public long vid;
    public String tvid;
    public long sid;
    public long cid;
    public String catecode;
    public int duration;
    protected String channeled;

    /**
     * One address per definition, first the plain set and then the 265 set; createPlayInfo hands
     * them to PlayInfo.valueOf, where uri stands in for an empty originalUrl.
     */
    public String uri;
    public String originalUrl;
    public String superUrl;
    public String fluencyUrl;
    public String highUrl;
    public String bluerayUrl;
    public String fourkUrl;
    public String originalUrl265;
    public String superUrl265;
    public String fluencyUrl265;
    public String highUrl265;
    public String bluerayUrl265;
    public String fourkUrl265;

    public abstract PlayInfo createPlayInfo();

    public abstract PlayItem runnableGetVideoAt(int index, int playFailedReason, BizzListener listener);

    public abstract boolean runnableGetNearBy(boolean isAvailablePlaying, BizzListener listener);

    public abstract void runnableGetCurrent(BizzListener listener)
            throws SohuParseException, SohuPlayerException, PlayerDataSource.GetMKeyException;

    public abstract String getOadAdvertUrlByDefaultPolicy();

    public abstract SohuPlayitemBuilder toBuilder();

    /**
     * An item has no album unless a subclass loads one.
     */
    public PlayList<PlayItem> runnableGetAlbumList(int page, int pageSize, BizzListener listener) {
        return null;
    }

    public boolean hasAlbum() {
        return false;
    }

    public boolean hasNextWithinAlbum() {
        return false;
    }

    public boolean hasPreviousWithinAlbum() {
        return false;
    }

    public boolean canDownload() {
        return false;
    }

    /**
     * Addresses given with the item do not expire.
     */
    public boolean isExpired(int position) {
        return false;
    }

    /**
     * The result comes back directly from the shared player client, so the call blocks until the
     * request finishes, and parse and player errors pass straight to the caller.
     */
    protected <T> T syncRequest(RequestParam<T> param) throws SohuParseException, SohuPlayerException {
        return AppContext.getInstance().getPlayerClient().request(param);
    }

    public long getVid() {
        return vid;
    }

    public long getSid() {
        return sid;
    }

    public long getCid() {
        return cid;
    }

    public String getCatecode() {
        return catecode;
    }

    public String getChanneled() {
        return channeled;
    }

    public void setChanneled(String channeled) {
        this.channeled = channeled;
    }

    public int getDuration() {
        return duration;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Short text for logs, e.g. URIPlayItem[vid=0, title=null, index=0] for a freshly built item.
     */
    public String debug() {
        return getClass().getSimpleName() + "[vid=" + vid + ", title=" + title + ", index=" + index + "]";
    }

    /**
     * An item whose addresses are given; it plays them as they are.
     */
    public static class URIPlayItem extends PlayItem implements Cloneable {

        @Override
        public PlayInfo createPlayInfo() {
            // Skip times are passed as 0, so this PlayInfo starts with no head or tail skip.
            PlayInfo info = PlayInfo.valueOf(uri, originalUrl, superUrl, fluencyUrl, highUrl, bluerayUrl,
                    fourkUrl, originalUrl265, superUrl265, fluencyUrl265, highUrl265, bluerayUrl265, fourkUrl265,
                    title, 0, 0);
            // valueOf gives null when every address is empty, so start position and type are set
            // only on a real PlayInfo, and null is returned as is.
            if (info != null) {
                info.mStartPlayTime = startPosition;
                info.type = type;
            }
            return info;
        }

        @Override
        public PlayItem runnableGetVideoAt(int index, int playFailedReason, BizzListener listener) {
            // Returns null: a URI item fetches no other item.
            return null;
        }

        @Override
        public boolean runnableGetNearBy(boolean isAvailablePlaying, BizzListener listener) {
            return false;
        }

        @Override
        public void runnableGetCurrent(BizzListener listener)
                throws SohuParseException, SohuPlayerException, PlayerDataSource.GetMKeyException {
            // Nothing needs loading, so the play flow starts at once at the item's own start
            // position; with a null listener the call does nothing.
            if (listener != null) {
                listener.onPlayflowStart(this, startPosition);
            }
        }

        @Override
        public String getOadAdvertUrlByDefaultPolicy() {
            return null;
        }

        @Override
        public SohuPlayitemBuilder toBuilder() {
            // Only the fields set here go back into the builder; uri, the other definition
            // addresses and the remaining ids are not carried over.
            return new SohuPlayitemBuilder()
                    .setTitle(title)
                    .setPoster(poster)
                    .setSummary(summary)
                    .setStartPosition(startPosition)
                    .setReserved(reserved)
                    .setOriginalUrl(originalUrl)
                    .setVid(vid)
                    .setType(type);
        }

        @Override
        public URIPlayItem clone() {
            try {
                // Object.clone makes a shallow field-by-field copy; because the class implements
                // Cloneable, the catch wraps a case that cannot occur.
                return (URIPlayItem) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static class PlayItemUtil {
        /**
         * A builder naming a video (and not an ad) becomes a partner item, whose addresses are
         * fetched; any other becomes an item of the given address.
         */
        public static PlayItem valueOf(SohuPlayitemBuilder b) {
            URIPlayItem item;
            // Example: type 0 with vid 5 becomes a PartnerItem, while type 2 with vid 5, or type 0
            // with vid 0, becomes a URIPlayItem. Assigning the partner to item shows PartnerItem
            // extends URIPlayItem, so the fields below are set the same way for both.
            if (b.getType() != 2 && b.getVid() > 0) {
                PartnerItem partner = new PartnerItem();
                partner.setAppKey(b.getAppKey());
                partner.setUid(b.getUid());
                partner.setAid(b.getAid());
                partner.setIsDRM(b.getIsDRM());
                partner.setFeeVideo(b.isFeeVideo());
                partner.setSohuVip(b.isSohuVip());
                item = partner;
            } else {
                item = new URIPlayItem();
            }
            // Only these common fields are copied, and the other addresses and uri stay null, so a
            // URIPlayItem built here has at most an ORIGINAL source.
            item.type = b.getType();
            item.vid = b.getVid();
            item.title = b.getTitle();
            item.poster = b.getPoster();
            item.summary = b.getSummary();
            item.reserved = b.getReserved();
            item.startPosition = b.getStartPosition();
            item.originalUrl = b.getOriginalUrl();
            return item;
        }

        /**
         * A null list gives an empty one; otherwise order is kept, one item per builder.
         */
        public static ArrayList<PlayItem> buildersToItems(ArrayList<SohuPlayitemBuilder> builders) {
            ArrayList<PlayItem> items = new ArrayList<PlayItem>();
            if (builders != null) {
                for (SohuPlayitemBuilder b : builders) {
                    items.add(valueOf(b));
                }
            }
            return items;
        }

        /**
         * A null list gives an empty one; each item is converted by its own toBuilder, in list
         * order.
         */
        public static ArrayList<SohuPlayitemBuilder> itemsToBuilders(PlayList<PlayItem> items) {
            ArrayList<SohuPlayitemBuilder> builders = new ArrayList<SohuPlayitemBuilder>();
            if (items != null) {
                for (PlayItem item : items) {
                    builders.add(item.toBuilder());
                }
            }
            return builders;
        }
    }
}
