/*
 * Receives the outcome of a QR operation: success with the operation type and its result, or
 * failure with a message.
 */
package com.google.zxing.qrinterface;

/**
 * 二维码操作的结果回调, 在主线程调用。
 */
public interface IQrCodeResultCallBack {
    /** type: 操作类型; object: 结果(识别出的文字) */
    void onResultSuccess(int type, Object object);

    /**
     * The argument is a message text, not an exception object.
     */
    void onResultFail(String exception);
}
