/*
 * Logging contract with info, warning and error methods, each taking tag and message.
 */
package com.didi.didipay.pay.util;

/**
 * 日志接口
 */

public interface PayLogger {

    void logInfo(String tag, String content);

    void logWarn(String tag, String content);

    void logError(String tag, String content);
}
