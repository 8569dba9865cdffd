/*
 * Base for reporter events that are built through chained setters and serialized as a one-byte
 * format version, a two-byte type and a body. The body takes one of two shapes: an ordered map of
 * named values, or a single eventObjectValue built by one of the create methods from the action
 * name, common and ext data. Once eventObjectValue exists, every serializer uses it and ignores
 * the value map. The target setters keep a host and the domain names mutually exclusive, and
 * report() hands the event to EventReporter.
 */
package com.zalnotix.base.reporter.bean;

import com.lordara.base.utils.ByteUtils;
import com.lordara.base.utils.JsonUtils;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.event_report.IEventListener;
import com.zalnotix.base.reporter.utils.ReportUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 事件上报实体基类
 */
@SuppressWarnings({"UnusedReturnValue"})
public abstract class Event {
    byte formatVersion;
    short type;
    // Insertion order is the byte order of the legacy body. Default keys are value_N, where N is
    // the map size at insertion.
    LinkedHashMap<String, EventValue> values;
    // Set by setJson and never cleared in this class. After a JSON value is added, every later
    // non-JSON addValue is dropped, even after setValues clears the map.
    boolean isJsonSet;
    private IEventListener mListener;

    EventObject eventObject = new EventObject();
    EventValue eventObjectValue;
    public ActionObject mActionObject = new ActionObject();
    private boolean mIsAddDefaultCommon;
    private boolean mOnlyUdpReport;
    private boolean mIsEncryptContent;

    private String mDomainName;
    private String mSecondDomainName;
    private int port;
    private String host;

    private String mLogTag;
    private String mCreationTime;
    private int mReporterVersion;

    public Event(byte formatVersion, short type) {
        // The default comes from the reporter's global setting. setEncryptContent can override it
        // if called before a create method runs.
        this.mIsEncryptContent = EventReporter.getInstance().isEntryAllReporter();
        this.formatVersion = formatVersion;
        this.type = type;
        this.values = new LinkedHashMap<>();
        this.isJsonSet = false;
        // Captured at construction, not at send. It is used as creation_time only when default
        // common data is added.
        mCreationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    public IEventListener getListener() {
        return mListener;
    }

    public Event setListener(IEventListener listener) {
        this.mListener = listener;
        return this;
    }

    public Event addValue(Object object) {
        return addValue("value_" + values.size(), object);
    }

    public Event addValue(String name, Object object) {
        // Null objects are skipped. A JSONObject is matched by exact class, so subclasses are not,
        // and it replaces all values under the given name or under "json".
        if (object != null) {
            if (object.getClass() == JSONObject.class) {
                setJson(name == null ? "json" : name, object);
            } else if (!isJsonSet) {
                values.put(name == null ? "value_" + values.size() : name, new EventValue(object, true));
            }
        }
        return this;
    }

    public Event addValues(LinkedHashMap<String, Object> valueMap) {
        if (valueMap != null) {
            for (String key : valueMap.keySet()) {
                addValue(key, valueMap.get(key));
            }
        }
        return this;
    }

    public Event addValues(Object... objects) {
        if (objects != null) {
            // Names continue from the current size: with 2 values and 3 objects, the names are
            // value_2, value_3 and value_4.
            for (int lenv = values.size(), lenobj = objects.length, i = lenv; i < lenv + lenobj; i++) {
                addValue("value_" + i, objects[i - lenv]);
            }
        }
        return this;
    }

    public Event addValues(ArrayList<Object> valueArr) {
        if (valueArr != null) {
            addValues(valueArr.toArray());
        }
        return this;
    }

    public Event setValues(LinkedHashMap<String, Object> valueMap) {
        values.clear();
        return addValues(valueMap);
    }

    public Event setValues(Object... objects) {
        values.clear();
        return addValues(objects);
    }

    public Event setValues(ArrayList<Object> valueArr) {
        // A null list returns without clearing, unlike the map overload, which always clears
        // first.
        if (valueArr != null) {
            setValues(valueArr.toArray());
        }
        return this;
    }

    private void setJson(String key, Object json) {
        values.clear();
        values.put(key, new EventValue(json, true));
        isJsonSet = true;
    }


    /*****************************start**************以下是服务端事件上报时所需的参数****************************/
    public Event addActionName(String actionName) {
        mActionObject.actionName = actionName;
        return this;
    }

    public Event addActionId(int actionId) {
        eventObject.aid = actionId;
        return this;
    }

    public Event addExtObj(Object ext) {
        eventObject.ext = ext;
        return this;
    }

    public Event addCommonData(Object common) {
        eventObject.common = common;
        return this;
    }

    public void createEventObject() {
        if (eventObject.isValueSet()) {
            // Passes a fixed true as the second EventValue argument, whereas the action builders
            // pass mIsEncryptContent.
            eventObjectValue = new EventValue(JsonUtils.newJson(eventObject), true);
        }
    }

    @Deprecated
    public Event setBaseReporter(boolean baseReporter) {
        return this;
    }

    public void createActionObject() {
        // Returns when no action name is set or an Action was already built, which leaves any
        // earlier eventObjectValue in place.
        if (!mActionObject.isValueSet()) {
            return;
        }

        initCommonExtData();
        Map<String, Object> defaultCommonMap = new ConcurrentHashMap<>();
        Map<String, Object> extMap = new ConcurrentHashMap<>();

        // Later puts replace earlier keys in this order: creation_time, then the reporter's common
        // data, then this event's common. getAction then merges ext over all of them into the
        // Action properties.
        if (mIsAddDefaultCommon) {
            defaultCommonMap.put("creation_time", mCreationTime);
            defaultCommonMap.putAll(EventReporter.getInstance().getCommonData());
        }
        // addCommonData and addExtObj accept any Object, but these builders cast both to Map, so
        // callers must pass maps or leave them null.
        defaultCommonMap.putAll(ReportUtils.getValidMap((Map) eventObject.common));
        extMap.putAll(ReportUtils.getValidMap((Map) eventObject.ext));

        eventObjectValue = new EventValue(JsonUtils.newJson(mActionObject.getAction(defaultCommonMap, extMap)), mIsEncryptContent);
    }

    public void createActionObjectFlatten() {
        if (!mActionObject.isValueSet()) {
            return;
        }

        initCommonExtData();

        Map<String, Object> data = new ConcurrentHashMap<>();
        if (mIsAddDefaultCommon) {
            data.put("creation_time", mCreationTime);
            data.putAll(EventReporter.getInstance().getCommonData());
        }
        data.putAll(ReportUtils.getValidMap((Map) eventObject.common));
        Map<String, Object> ext = ReportUtils.getValidMap((Map) eventObject.ext);

        ActionObject.Action action = mActionObject.getAction(data, ext);

        // The flat object holds the common keys, then action and uuid, then the ext entries copied
        // back from mActionObject.extra. An ext key named action or uuid therefore overrides them.
        data.put("action", action.action);
        data.put("uuid", action.uuid);
        data.putAll(mActionObject.extra);

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                // A JSONException for one entry is printed and that entry is left out; the
                // remaining entries still go in.
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        eventObjectValue = new EventValue(jsonObject, mIsEncryptContent);
    }

    public void createDataFlatten() {
        // Gated on the action name like the other builders, although the output holds only common
        // and ext merged, with ext winning on shared keys. It has no default data, action or uuid.
        if (!mActionObject.isValueSet()) {
            return;
        }

        initCommonExtData();

        Map<String, Object> data = new ConcurrentHashMap<>();
        data.putAll(ReportUtils.getValidMap((Map) eventObject.common));
        data.putAll(ReportUtils.getValidMap((Map) eventObject.ext));

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        eventObjectValue = new EventValue(jsonObject, mIsEncryptContent);
    }

    private void initCommonExtData() {
        // Replaces only null with empty maps, so the builders always have something to copy.
        eventObject.common = (eventObject.common == null) ? new ConcurrentHashMap<>() : eventObject.common;
        eventObject.ext = (eventObject.ext == null) ? new ConcurrentHashMap<>() : eventObject.ext;
    }
    /*****************************end**************以下是服务端事件上报时所需的参数****************************/


    public String getSecondDomainName() {
        return mSecondDomainName;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public Event target(String host, int port) {
        // host and the two domain names are mutually exclusive: host setters clear both names and
        // name setters clear host. port is replaced only by target and port().
        this.mSecondDomainName = null;
        this.mDomainName = null;
        this.host = host;
        this.port = port;
        return this;
    }

    public Event setSecondDomainName(String secondDomainName) {
        this.mSecondDomainName = secondDomainName;
        this.host = null;
        return this;
    }

    public Event setDomainName(String domainName) {
        this.mDomainName = domainName;
        this.host = null;
        return this;
    }

    public Event port(int port) {
        this.port = port;
        return this;
    }

    public Event host(String host) {
        this.mSecondDomainName = null;
        this.mDomainName = null;
        this.host = host;
        return this;
    }

    public abstract byte[] getBytes();

    public byte[] contentBytes() {
        List<byte[]> list = new ArrayList<>();
        // The header is the format version byte followed by the type as the two bytes from
        // ByteUtils.short2Bytes.
        list.add(new byte[]{formatVersion});
        list.add(ByteUtils.short2Bytes(type));

        if (isNewUDPFormat()) {
            // The isNewUDPFormat check ensures eventObjectValue is read only after a create method
            // has set it.
            list.add(eventObjectValue.getBytes());
        } else {
            for (EventValue value : values.values()) {
                list.add(value.getBytes());
            }
        }
        return ByteUtils.joinByteArrays(list);
    }

    public String content() {
        StringBuilder builder = new StringBuilder();
        byte[] typeBytes = ByteUtils.short2Bytes(type);
        byte[] headerBytes = new byte[]{formatVersion, typeBytes[0], typeBytes[1]};
        for (byte b : headerBytes) {
            builder.append("[");
            // Each header byte is printed as unsigned hex without padding: byte -1 gives [0xff]
            // and byte 5 gives [0x5].
            builder.append(String.format("0x%x", b));
            builder.append("]");
        }

        if (isNewUDPFormat()) {
            builder.append("(");
            builder.append(eventObjectValue.content());
            builder.append(")");
        } else {
            for (EventValue value : values.values()) {
                builder.append("(");
                builder.append(value.content());
                builder.append(")");
            }
        }
        return builder.toString();
    }

    // Same layout as content(), but each body part is rendered with rawContent.
    public String rawContent() {
        StringBuilder builder = new StringBuilder();
        byte[] typeBytes = ByteUtils.short2Bytes(type);
        byte[] headerBytes = new byte[]{formatVersion, typeBytes[0], typeBytes[1]};
        for (byte b : headerBytes) {
            builder.append("[");
            builder.append(String.format("0x%x", b));
            builder.append("]");
        }

        if (isNewUDPFormat()) {
            builder.append("(");
            builder.append(eventObjectValue.rawContent());
            builder.append(")");
        } else {
            for (EventValue value : values.values()) {
                builder.append("(");
                builder.append(value.rawContent());
                builder.append(")");
            }
        }
        return builder.toString();
    }

    private boolean isNewUDPFormat() {
        // Any create method that produced a value switches all serializers and toString to the
        // single-object body.
        return eventObjectValue != null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isNewUDPFormat()) {
            builder.append(eventObjectValue.toString());
        } else {
            for (String key : values.keySet()) {
                builder.append("[").append(key).append(" : ").append(values.get(key)).append("]");
            }
        }
        return builder.toString();
    }

    public void report(String host, int port) {
        // Any domain names set earlier are dropped, because target clears them.
        target(host, port);
        report();
    }

    public void report() {
        EventReporter.getInstance().report(this);
    }

    public String getLogTag() {
        return mLogTag;
    }

    public Event setLogTag(String logTag) {
        this.mLogTag = logTag;
        return this;
    }

    public boolean isAddDefaultCommon() {
        return mIsAddDefaultCommon;
    }

    public Event setAddDefaultCommon(boolean addDefaultCommon) {
        this.mIsAddDefaultCommon = addDefaultCommon;
        // Kept in step with the ActionObject flag, so both record the same choice.
        this.mActionObject.mIsUseDefaultCommon = addDefaultCommon;
        return this;
    }

    public boolean isEncryptContent() {
        return mIsEncryptContent;
    }

    public Event setEncryptContent(boolean encryptContent) {
        mIsEncryptContent = encryptContent;
        return this;
    }

    public boolean isOnlyUdpReport() {
        return mOnlyUdpReport;
    }

    public Event setOnlyUdpReport(boolean onlyUdpReport) {
        mOnlyUdpReport = onlyUdpReport;
        return this;
    }

    public Event setReporterVersion(int reporterVersion) {
        this.mReporterVersion = reporterVersion;
        return this;
    }

    public int getReporterVersion() {
        return mReporterVersion;
    }
}
