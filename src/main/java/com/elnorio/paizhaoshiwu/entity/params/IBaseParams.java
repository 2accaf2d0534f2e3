/*
 * Implementers render their parameters both as an OkHttp RequestBody and as a map.
 */
package com.elnorio.paizhaoshiwu.entity.params;

import java.util.Map;

import okhttp3.RequestBody;

public interface IBaseParams {
    public RequestBody toBody();
    public Map<String, Object> toMap();
}
