/*
 * Turns a throwable into a single text block: a fixed header, then the printed stack trace, then
 * the trace of each cause in turn.
 */
package com.lordara.base.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
    public static String getExceptionMsg(Context context, Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        builder.append("异常信息输出：\n ");

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        //获取异常信息
        throwable.printStackTrace(printWriter);
        //获取 cause 异常信息
        Throwable cause = throwable.getCause();
        // Walks getCause until it reaches null, appending each cause's own full trace after the
        // main one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        builder.append(writer.toString());

        return builder.toString();
    }
}
