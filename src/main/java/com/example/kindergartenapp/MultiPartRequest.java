/*
 * Contract for a request that carries text fields and files, each keyed by parameter name. The add
 * methods collect the parts, and the getters return them as maps.
 */
package com.example.kindergartenapp;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
    void addStringUpload(String mParamsKey, String mParamsValue);

    void addFileUpload(String mParamsKey, File mFile);

    Map<String, String> getStringUploads();

    Map<String, File> getFileUploads();
}
