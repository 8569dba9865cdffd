/*
 * Singleton registry that pairs each Bitmap with the BitmapModelBean objects holding it, keyed by
 * the Bitmap's hashCode. It also records which bitmap hashes each non-Application Context has
 * added. Every read and write of the two maps happens in Runnables posted to one background
 * HandlerThread, so the maps use no locking. add files a bean under its bitmap and its context.
 * remove releases the most recently added bean for a bitmap. removeByContext waits 500 ms on the
 * main looper, then on the worker releases every bean tagged with that context's hash, calling
 * removeReference on each.
 */
package com.norlelor.imageprovider.misc;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.norlelor.imageprovider.bean.BitmapModelBean;
import com.norlelor.imageprovider.util.ImageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BitmapHolder
{
	private static final String TAG = "ImageProvider/Holder";
	/**
	 * Built eagerly, so the worker thread is started when the class is first loaded.
	 */
	private static final BitmapHolder INSTANCE = new BitmapHolder();

    /**
     * BitmapModelBean集合类
     */
	private final Map<Integer, List<BitmapModelBean>> beanMap = new HashMap<Integer, List<BitmapModelBean>>();
    /**
     * contextHashcode和Bitmaphashcode的映射集合类，用于按context移除
     */
	private Map<Integer, HashSet<Integer>> contextToBitmapHashes = new HashMap<Integer, HashSet<Integer>>();

    /**
     * Used only to delay removeByContext; the map work itself is still handed to workHandler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 用于处理增加和删除
     */
    private HandlerThread handlerThread = new HandlerThread("ImageProvider/Holder");
    /**
     * Bound to handlerThread's looper in the constructor; the private map methods below are only
     * ever called from tasks posted here.
     */
    private Handler workHandler;

	private BitmapHolder()
	{
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
	}
	
	public static BitmapHolder getInstance()
	{
		return INSTANCE;
	}

    /**
     * The context's whole set of bitmap hashes is taken out first, then each bitmap's bean list is
     * filtered; beans from other contexts sharing the same bitmap are kept.
     */
    private void removeByContextHash(final int contextHash)
    {
        HashSet<Integer> bitmapHashSet = contextToBitmapHashes.remove(contextHash);
        if(bitmapHashSet != null)
        {
            for(Integer bitmapHash : bitmapHashSet)
            {
                removeBeans(contextHash,bitmapHash);
            }
        }

    }


    private void removeBeans(final int contextHash,int bitmapHash)
    {
        // The list is taken out of the map and put back only if beans remain, so a bitmap whose
        // last bean belonged to this context leaves beanMap. Example: [A(ctx 7), B(ctx 9)] with
        // contextHash 7 stores [B] again.
        List<BitmapModelBean> beans = beanMap.remove(bitmapHash);
        boolean bRet = false;
        if(beans != null && beans.size() > 0)
        {
            Iterator<BitmapModelBean> beanIterator = beans.iterator();
            while(beanIterator.hasNext())
            {
                BitmapModelBean bean = beanIterator.next();
                // Null entries and beans of other contexts stay in the list untouched.
                if(bean != null && bean.getContextHashCode() == contextHash)
                {
                    String tag;
                    if(ImageLog.isDebug)
                    {
                        tag = String.format("clear: [contextHashCode=%d] [hashcode=%d] [%s] [url=%s]",contextHash,bitmapHash,bean,bean.getBitmapModel() != null ? bean.getBitmapModel().getUrl():"");
                    }
                    else
                    {
                        tag = String.format("clear: [url=%s]",bean.getBitmapModel() != null ? bean.getBitmapModel().getUrl():"");
                    }

                    ImageLog.info(TAG,tag);
                    bean.removeReference();
                    beanIterator.remove();
                    bRet = true;
                }
            }
        }

        if(beans != null && beans.size() > 0)
        {
            beanMap.put(bitmapHash,beans);
        }
        if(ImageLog.isDebug)
        {
            ImageLog.info(TAG, String.format("clear end: [contextHashCode=%d] [bitmapHashcode=%d] [mMap size=%d] [hasReferenceRemoved=%b]",
                    contextHash,bitmapHash,beanMap.size(), bRet));
        }
    }

    private void addContextMapping(final int contextHash,final Bitmap bitmap)
    {
        // -1 marks beans added with a null or Application context; they get no context entry, so
        // removeByContext never reaches them and only remove() releases them.
        if(contextHash != -1)
        {
            //记录hash对应集合
            HashSet<Integer> bitmapHashSet = contextToBitmapHashes.get(contextHash);
            if(bitmapHashSet == null)
            {
                bitmapHashSet = new HashSet<Integer>();
                contextToBitmapHashes.put(contextHash, bitmapHashSet);
            }

            bitmapHashSet.add(bitmap.hashCode());
        }

    }

    private void addBean(int contextHash,Bitmap bitmap,BitmapModelBean bean)
    {
        // Beans for the same bitmap are appended in call order, which is what lets removeBean take
        // the newest first.
        List<BitmapModelBean> beans = beanMap.get(bitmap.hashCode());
        if(beans == null)
        {
            beans = new ArrayList<BitmapModelBean>();
            beanMap.put(bitmap.hashCode(), beans);
        }
        beans.add(bean);
        if(ImageLog.isDebug)
        {
            String tag = String.format("add: [%s] [%s] [%s] [mMap size=%d] [beans size=%d] [url=%s] [contextHashCode=%d]",
                    bitmap,bean,bean.getBitmapModel(),beanMap.size(),beans.size(),
                    bean.getBitmapModel() != null ? bean.getBitmapModel().getUrl():"",contextHash);
            ImageLog.debug(TAG, tag);
        }

    }

    /**
     * Releases one bean per call, the last one appended for this bitmap, and drops the map entry
     * once the list is empty; a bitmap with no list only logs.
     */
    private void removeBean(Bitmap bitmap)
    {
        List<BitmapModelBean> beans = beanMap.get(bitmap.hashCode());
        if(beans == null)
        {
            if(ImageLog.isDebug)
            {
                ImageLog.debug(TAG, "rmv: beans is empty");
            }
            return;
        }
        int size = beans.size();
        if(size <= 0)
        {
            beanMap.remove(bitmap.hashCode());
        }
        BitmapModelBean bean = beans.remove(size - 1);
        if(bean != null)
        {
            bean.removeReference();
        }
        if(beans.size() <= 0)
        {
            beanMap.remove(bitmap.hashCode());
        }
        if(ImageLog.isDebug)
        {
            String tag = String.format("rmv: [%s] [%s] [%s] [mMap size=%d] [beans size=%d] [url=%s]",
                    bitmap,bean,bean.getBitmapModel(),beanMap.size(),beans.size(),
                    bean.getBitmapModel() != null ? bean.getBitmapModel().getUrl():"");
            ImageLog.debug(TAG, tag);
        }
    }

    /**
     * 延时处理
     */
    public void removeByContext(final Context context)
    {
        if(context == null)
        {
            return;
        }

        // Removal starts at least 500 ms after the call; the hash is read then on the main thread,
        // and the removal is queued behind everything already posted to the worker, including adds
        // made during the wait.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int hashCode = context.hashCode();
                if(ImageLog.isDebug)
                {
                    ImageLog.debug(TAG, String.format("removeByContext: [context=%s] [contextHashCode=%d]",
                            context != null ? context.toString():"",hashCode));
                }

                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeByContextHash(hashCode);
                    }
                });
            }
        },500);
    }

    public void add(Context context,final Bitmap bitmap,final BitmapModelBean bean)
    {
        if(bitmap == null || bean == null)
        {
            return;
        }
        int contextHash = -1;//默认值
        if(context != null && !(context instanceof Application))
        {
            contextHash = context.hashCode();
        }

        final int finalContextHash = contextHash;
        // Both map updates run in one task, so a later removeByContext always sees a bean together
        // with its context mapping.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                addBean(finalContextHash, bitmap, bean);
                addContextMapping(finalContextHash,bitmap);
            }
        });
    }

    /**
     * Null bitmaps are ignored; otherwise one bean is released asynchronously, after this method
     * has returned.
     */
    public void remove(final Bitmap bitmap)
    {
        if(bitmap == null)
        {
            if(ImageLog.isDebug)
            {
                ImageLog.debug(TAG, "rmv: bitmap is null");
            }
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                removeBean(bitmap);
            }
        });
    }

    /**
     * Lets other code run work on the same worker thread, ordered with the map updates.
     */
    public void postDelayed(Runnable r,long delayMillis)
    {
        if(workHandler != null)
        {
            if(r != null)
            {
                // A null Runnable or a delay of zero or less means nothing is posted.
                if(delayMillis > 0)
                {
                    workHandler.postDelayed(r, delayMillis);
                }
            }
        }
    }
}
