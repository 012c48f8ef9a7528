// Stand-in for the face-verification SDK's result: a result code (0 = passed) with its message,
// and the session it belongs to.
package com.didichuxing.diface.core;

public class DiFaceResult {

    public static class ResultCode {
        public final int resultCode;
        public final String resultMessage;

        public ResultCode(int resultCode, String resultMessage) {
            this.resultCode = resultCode;
            this.resultMessage = resultMessage;
        }

        public int getCode() {
            return resultCode;
        }

        public String getMessage() {
            return resultMessage;
        }
    }

    public final ResultCode resultCode;
    private final String sessionId;

    public DiFaceResult(ResultCode resultCode, String sessionId) {
        this.resultCode = resultCode;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
