/*
 * Pairs the downloaded lines and the error flag it inherits from SimpleDownloadResult with the
 * configuration object of type T, which it returns unchanged to the caller.
 */
package com.valvolia.networkmanagement;

import java.util.List;

/** A download together with the configuration it came from. */
public class DownloadResult<T> extends SimpleDownloadResult {
    private final T complexConfig;

    public DownloadResult(List<String> lines, boolean haveErrorsOccured, T complexConfig) {
        super(lines, haveErrorsOccured);
        this.complexConfig = complexConfig;
    }

    public T getComplexConfig() {
        return complexConfig;
    }
}
