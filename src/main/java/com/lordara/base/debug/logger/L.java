package com.lordara.base.debug.logger;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lordara.base.debug.logger.bean.LogConstant;
import com.lordara.base.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *
 * 使用方式：
 * L.setLogLevel(context, code);  0-关闭log，1-log，2-文件
 * L.d(tag, "dddddddddd ！！！！！！");
 * L.i(tag, "dddddddddd ！！！！！");
 * L.w(tag, "dddddddddd ！！！！！");
 * L.e(tag, "dddddddddd ！！！！！");
 */
public class L {

    public final static String LEVEL_LOG_KEY = "LOG_LEVEL";

    private static volatile ILogger sILogger = ConsoleLogger.getInstance();

    private static boolean isDebug = true;

    protected L() {
    }

    /**
     * 日志级别，0-关闭，1-log，2-文件
     *
     * @param level Level
     */
    public static void setLogLevel(Context context, @LogConstant.Level int level) {
        switch (level) {
            case LogConstant.Level.RELEASE:
                sILogger = NullLogger.getInstance();
                break;
            case LogConstant.Level.DEBUG:
                sILogger = ConsoleLogger.getInstance();
                break;
            case LogConstant.Level.FILE:
                final FileLogger logger = FileLogger.getInstance();
                boolean canWrite = logger.canWriteSDFile();
                if (!canWrite) {
                    Toast.makeText(context, "请确保sd卡已挂载并且可读写", Toast.LENGTH_SHORT).show();
                    return;
                }
                String savePath = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + ".txt";
                logger.setSavePath(savePath);
                if (logger.isFileFull()) {
                    Toast.makeText(context, "文件保存量不足50kb,请注意", Toast.LENGTH_SHORT).show();
                }
                sILogger = FileLogger.getInstance();
                break;
        }
    }

    /**
     * 判断打印日志开关状态
     *
     * @return true:开启了
     */
    public static boolean isOpenLog() {
        return !(sILogger instanceof NullLogger);
    }

    public static void initLogLevel(Context context) {
        int level = context.getSharedPreferences("log", Context.MODE_PRIVATE).getInt(LEVEL_LOG_KEY, -1);
        if (level != -1) {
            setLogLevel(context, level);
        } else {
            isDebug = AppUtils.isDebug(context);
            if (!isDebug) {
                setLogLevel(context, LogConstant.Level.RELEASE);
            }
        }
    }

    public static void v(String tag, String msg) {
        sILogger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        sILogger.d(tag, msg);
    }

    public static void d(String tag, String text, Object object) {
        if (isDebug) {
            final StringBuilder obj = new StringBuilder(text);
            if (object != null) {
                if (object instanceof byte[]) {
                    obj.append(new String((byte[]) object));
                } else if (object instanceof String) {
                    obj.append((String) object);
                }
            }

            sILogger.d(tag, obj.toString());
        }
    }

    public static void i(String tag, String msg) {
        sILogger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        sILogger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        sILogger.e(tag, msg);
    }

    public static void json(String tag, String jsonFormat) {
        Parsers.printJson(tag, jsonFormat);
    }

    public static void xml(String tag, String xml) {
        Parsers.printXml(tag, xml);
    }

    /**
     * 使第三方app应用打开 保存的文件
     *
     * @param context
     */
    public static void openLogFile(Context context) {
        Intent intent = FileLogger.getInstance().getTextFileIntent();
        if (intent == null) {
            Toast.makeText(context, "没有log日志文件", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 删除log文件
     */
    public static void deleteLogFile() {
        FileLogger.getInstance().deleteLogFile();
    }

    /**
     * 设置日志保存目录，包含文件名
     *
     * @param path 日志保存目录，包含文件名
     */
    public static void setLogSavePath(String path) {
        FileLogger.getInstance().setSavePath(path);
    }

    /**
     * 设置日志保存目录的大小
     *
     * @param fileSize 要写入的大小
     */
    public static void setLogFileSize(long fileSize) {
        FileLogger.getInstance().setFileSize(fileSize);
    }

    /**
     * 返回异常堆栈信息
     *
     * @param exception 异常信息
     * @return 堆栈信息，异常为null时返回"error is null"
     */
    public static String getErrorStack(Exception exception) {
        String errorCause = "";
        if (exception != null) {
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            errorCause = sw.toString();
        } else {
            errorCause = "error is null";
        }
        return errorCause;
    }

    private static String getErrorLog(Throwable throwable) {
        String errorLog = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        try {
            throwable.printStackTrace(ps);
            errorLog = new String(baos.toByteArray());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                ps.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorLog;
    }

    // ------------------------------------使用android原生 Log实现----------------------------------------
    public static void fV(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void fD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void fI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void fW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void fE(String tag, String msg) {
        Log.e(tag, msg);
    }
    // ----------------------------------------------------------------------------------------------
}
