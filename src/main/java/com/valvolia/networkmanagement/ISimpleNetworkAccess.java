/*
 * One-method contract that turns a configuration into its downloaded lines.
 */
package com.valvolia.networkmanagement;

/** Downloads a configuration's whole data source. */
public interface ISimpleNetworkAccess<T> {
    DownloadResult<T> download(T config);
}
