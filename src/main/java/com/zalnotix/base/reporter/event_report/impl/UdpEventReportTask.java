/*
 * Sends one event report as a single UDP datagram. run checks the network, prepares the event's
 * data according to its reporter version, resolves host and port, sends the bytes and tells the
 * event's listener of success or failure. Versions 3 and 4 also check the action name against the
 * report control and may track the action through UMADplus. Any exception is caught in run,
 * logged, and passed to the listener as an EventReporterError, and the socket is closed in
 * finally. The task holds only the values snapshotted by the presenter when it was built.
 */
package com.zalnotix.base.reporter.event_report.impl;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.AppId;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PropertyUtils;
import com.umeng.analytics.dplus.UMADplus;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterError;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;

public class UdpEventReportTask implements Runnable {

    /**
     * Default first label of the host name built from the domain parts.
     */
    private static final String SECOND_DOMAIN_NAME_UDP = "event";
    private static final int DEFAULT_PORT = 8080;
    /**
     * Read once when the class loads; used only when host filtering is on and the event names no
     * domain of its own.
     */
    private static final String DOMAIN_NAME = PropertyUtils.get("ro.mos.host", null);

    private String mAllReporterHost;
    private int mAllReporterPort;
    private UDPEvent mEvent;
    private Context mContext;
    private boolean mCanUmeng;
    private String mDomainName;
    private String mUdpLogtag;
    private boolean mIsEnableHostFilter;
    /**
     * May be null when the presenter has not yet received any report control; canReportEvent then
     * allows every event.
     */
    private ReportControlRsp mReportControlRsp;

    UdpEventReportTask(Context context, UDPEvent event,
                       boolean canUmeng,
                       String allReporterHost,
                       int allReporterPort,
                       String domainName,
                       boolean isEnableHostFilter,
                       ReportControlRsp controlRsp) {
        mContext = context;
        mCanUmeng = canUmeng;
        mAllReporterPort = allReporterPort;
        mAllReporterHost = allReporterHost;
        mDomainName = domainName;
        mIsEnableHostFilter = isEnableHostFilter;
        mReportControlRsp = controlRsp;
        mEvent = event;
        initUdpLogTag(context, event);
    }

    private void initUdpLogTag(Context context, UDPEvent event) {
        String packageName = context.getPackageName();
        String postpend = " ( " + packageName + " )";
        String eventLogTag = event.getLogTag();
        mUdpLogtag = TextUtils.isEmpty(packageName) ? "udp" : "udp" + postpend;
        // Example: with package "com.a", an empty event log tag gives "udp ( com.a )" and the tag
        // "play" gives "play ( com.a )".
        mUdpLogtag = TextUtils.isEmpty(eventLogTag) ? mUdpLogtag : eventLogTag + postpend;
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread runs the task.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        DatagramSocket datagramSocket = null;
        try {
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                // Thrown so that an offline device follows the same catch path and the listener
                // gets onReportError.
                throw new NetworkErrorException("The network is disconnected , can't report event!");
            }
            // Data is prepared before sending, so an action that is unnamed or blocked in versions
            // 3 and 4 throws and nothing goes on the wire.
            datagramSocket = sendUdpData(handleEventDataByReporterVersion(mEvent));
            if (mEvent.getListener() != null) {
                mEvent.getListener().onReportSuccess(mEvent);
            }
        } catch (Exception e) {
            logUdpReportFail(e.toString());
            if (mEvent.getListener() != null) {
                mEvent.getListener().onReportError(mEvent, new EventReporterError(e));
            }
        } finally {
            // On a send failure sendUdpData has already closed its socket and thrown, so the
            // variable is still null here.
            release(datagramSocket);
        }
    }

    private UDPEvent handleEventDataByReporterVersion(UDPEvent event) {
        // Only versions 3 and 4 go through the name check and report control. Version 5 only
        // flattens the data, and every other value, including those below 3, uses
        // createEventObject.
        switch (event.getReporterVersion()) {
            case 3:
                checkActionName(event);
                event.createActionObject();
                // Runs after the action object is created, so it tracks the updated mActionObject.
                reportDplus(event);
                break;
            case 4:
                checkActionName(event);
                event.createActionObjectFlatten();
                reportDplus(event);
                break;
            case 5:
                event.createDataFlatten();
                break;
            default:
                event.createEventObject();
                break;
        }
        return event;
    }

    private void reportDplus(UDPEvent event) {
        // Skipped for UDP-only events, events without an action object, or when MobclickAgent was
        // not started. Each common entry and the app's uuid are registered before the action is
        // tracked.
        if (!event.isOnlyUdpReport() && event.mActionObject != null && mCanUmeng) {
            Map<String, Object> commonMap = event.mActionObject.common;
            for (Map.Entry<String, Object> entry : commonMap.entrySet()) {
                UMADplus.registerSuperProperty(mContext, entry.getKey(), entry.getValue());
            }
            UMADplus.registerSuperProperty(mContext, "uuid", AppId.value(mContext));
            UMADplus.track(mContext, event.mActionObject.actionName, event.mActionObject.extra);
        }
    }

    private void checkActionName(Event event) {
        // Precondition: mActionObject must already be set, because the name is read before
        // createActionObject runs.
        String eventName = event.mActionObject.actionName;
        if (TextUtils.isEmpty(eventName)) {
            // An empty name aborts the report, and run turns the exception into a listener error.
            throw new NullPointerException("The action name is wrong! You must set action name.");
        }
        L.i("EventReporter", "The event : " + eventName);
        if (!canReportEvent(eventName)) {
            throw new IllegalStateException("The event can't report, cause by report_control.");
        }
    }

    private DatagramSocket sendUdpData(UDPEvent event) throws IOException {
        byte[] bytes = event.getBytes();
        String[] hostPort = initHostPort(event);
        DatagramSocket datagramSocket = new DatagramSocket();
        try {
            // A non-numeric port throws NumberFormatException; it is caught with the IOExceptions
            // so the socket is closed before the exception is rethrown.
            InetSocketAddress address = new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1]));
            datagramSocket.send(
                    new DatagramPacket(bytes, bytes.length, address)
            );
        } catch (IOException | RuntimeException e) {
            datagramSocket.close();
            throw e;
        }
        logUdpReportSuccess(hostPort[0], Integer.parseInt(hostPort[1]));
        return datagramSocket;
    }

    private void release(DatagramSocket datagramSocket) {
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }

    private String[] initHostPort(UDPEvent event) {
        String reportHost = System.getProperty("video.report.host");
        if (!TextUtils.isEmpty(reportHost)) // setting "host:port"
            return new String[]{reportHost.substring(0, reportHost.lastIndexOf(':')), reportHost.substring(reportHost.lastIndexOf(':') + 1)};
        String reporterHost = host(event.getSecondDomainName(), event.getDomainName(), event.getHost());
        int reporterPort = port(event.getPort());
        return new String[]{
                TextUtils.isEmpty(mAllReporterHost) ? reporterHost : mAllReporterHost,
                String.valueOf(mAllReporterPort > 0 ? port(mAllReporterPort) : reporterPort)
        };
    }


    private boolean canReportEvent(String eventName) {
        // Type 1 means whitelist and any other type means blacklist. Example: with list [a], type
        // 1 lets "a" through and blocks "b", while type 0 blocks "a".
        return TextUtils.isEmpty(eventName)
                || mReportControlRsp == null
                || (mReportControlRsp.type != 1 ? !isEventInBlackList(eventName) : isEventInWhiteList(eventName));
    }

    private boolean isEventInBlackList(String eventName) {
        // An empty or null list blocks nothing here, but in isEventInWhiteList it blocks every
        // event.
        if (mReportControlRsp.list != null && !mReportControlRsp.list.isEmpty()) {
            for (ReportControlRsp.ReportControl control : mReportControlRsp.list) {
                if (control != null && TextUtils.equals(eventName, control.event)) {
                    logUdpReportFail("The black list contains event when it is < " + eventName + " > , so it will not send data to server!");
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isEventInWhiteList(String eventName) {
        if (mReportControlRsp.list != null && !mReportControlRsp.list.isEmpty()) {
            for (ReportControlRsp.ReportControl control : mReportControlRsp.list) {
                if (control != null && TextUtils.equals(eventName, control.event)) {
                    return true;
                }
            }
        }
        logUdpReportFail("The white list have not event when it is < " + eventName + " > , so it will not send data to server!");
        return false;
    }

    private String host(String secondDomainName, String domainName, String host) {
        // A non-empty explicit host wins; otherwise the host is "<second>.<domain>", e.g.
        // "event.<domain>" when no second-level name is set.
        return !TextUtils.isEmpty(host) ? host : resolveSecondDomainName(secondDomainName) + "." + resolveDomainName(domainName);
    }

    private String resolveDomainName(String domainName) {
        // The event's own domain comes first. Next is ro.mos.host, when filtering is on and the
        // property is non-empty. Last is the domain configured in the presenter.
        return !TextUtils.isEmpty(domainName) ? domainName :
                mIsEnableHostFilter && !TextUtils.isEmpty(DOMAIN_NAME) ? DOMAIN_NAME : mDomainName;
    }

    private void logUdpReportSuccess(String host, int port) {
        // When logging is off the log strings are never built.
        if (!L.isOpenLog()) {
            return;
        }
        String udpLogTag = "UdpLogTag : " + mUdpLogtag;
        String hostLog = "Host : " + host;
        String portLog = "Port : " + port;
        L.i("EventReporter", "--------------------------- Udp Event Report Success ----------------------------------------------");
        L.i("EventReporter", udpLogTag);
        L.i("EventReporter", hostLog);
        L.i("EventReporter", portLog);
        L.i("EventReporter", "----------------------------******** End *********-----------------------------------------");
    }

    private void logUdpReportFail(String errMsg) {
        if (!L.isOpenLog()) {
            return;
        }
        String udpLogTag = "UdpLogTag : " + mUdpLogtag;
        String errLog = "ErrMsg : " + errMsg;
        L.e("EventReporter", "--------------------------- Udp Event Report Fail ------------------------------------------------");
        L.e("EventReporter", udpLogTag);
        L.e("EventReporter", errLog);
        L.e("EventReporter", "----------------------------******** End *********-----------------------------------------");
    }

    private int port(int port) {
        // A port of zero or below becomes 8080.
        return port <= 0 ? DEFAULT_PORT : port;
    }

    private String resolveSecondDomainName(String secondDomainName) {
        // Only null falls back; an empty name is kept, unlike resolveDomainName, which treats
        // empty as missing.
        return null != secondDomainName ? secondDomainName : SECOND_DOMAIN_NAME_UDP;
    }
}
