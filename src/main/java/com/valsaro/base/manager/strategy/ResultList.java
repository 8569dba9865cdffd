package com.valsaro.base.manager.strategy;

import com.valsaro.base.manager.MediaResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The sources of a video, one per definition, plus remote (type 2) ones made for DLNA. The
 * source last picked by definition is the current one.
 */
public class ResultList extends ArrayList<Result> {
    private Result mCurResult;

    public Result getCurResult() {
        return mCurResult;
    }

    public Result getResultByDefinitionAndType(MediaResource.Definition definition, int type) {
        for (Result r : this) {
            if (r.mType == type && r.mMediaResource.mDefinition == definition) {
                return r;
            }
        }
        return null;
    }

    /**
     * The local source of the definition, else the first local one. It becomes the current one.
     */
    public Result getResultByDefinition(MediaResource.Definition definition) {
        Result found = getResultByDefinitionAndType(definition, 0);
        if (found == null) {
            for (Result r : this) {
                if (r.mType == 0) {
                    found = r;
                    break;
                }
            }
        }
        if (found != null) {
            mCurResult = found;
        }
        return found;
    }

    /**
     * The local source a remote one is made from: the one of the definition, else the first.
     */
    public Result getResultForDlnaByDefinition(MediaResource.Definition definition) {
        Result found = getResultByDefinitionAndType(definition, 0);
        return found != null || isEmpty() ? found : get(0);
    }

    public List<MediaResource.Definition> getSupportDefinitions() {
        return definitionsOf(0);
    }

    public List<MediaResource.Definition> getDlnaSupportDefinitions() {
        return definitionsOf(0);
    }

    public List<MediaResource.PlayRate> getSupportPlayRates() {
        List<MediaResource.PlayRate> rates = new ArrayList<MediaResource.PlayRate>();
        for (Result r : this) {
            if (r.mMediaResource.mPlayRate != null && !rates.contains(r.mMediaResource.mPlayRate)) {
                rates.add(r.mMediaResource.mPlayRate);
            }
        }
        return rates;
    }

    private List<MediaResource.Definition> definitionsOf(int type) {
        List<MediaResource.Definition> defs = new ArrayList<MediaResource.Definition>();
        for (Result r : this) {
            if (r.mType == type && !defs.contains(r.mMediaResource.mDefinition)) {
                defs.add(r.mMediaResource.mDefinition);
            }
        }
        return defs;
    }
}
