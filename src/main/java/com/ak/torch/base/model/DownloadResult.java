package com.ak.torch.base.model;

import java.io.File;

/**
 * Outcome of a torch SDK lookup or request.
 */
public class DownloadResult<T> {
    public ResultStatus status;
    public File file;
    public int code;
    public String message;
    public T data;

    public enum ResultStatus {
        SUCCESS, FAILURE, FOUND, NOT_FOUND
    }
}
